// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// Legend.
package a.a.a.a.a.d;

public class c extends b {
}
