// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// CandleDataProvider.
package a.a.a.a.a.f;

public interface c extends b {

    a.a.a.a.a.e.f c();
}
