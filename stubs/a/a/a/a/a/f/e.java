// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// LineDataProvider.
package a.a.a.a.a.f;

public interface e extends b {

    a.a.a.a.a.e.l d();

    a.a.a.a.a.j.c e();
}
