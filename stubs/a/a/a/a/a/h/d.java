// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// OnChartValueSelectedListener.
package a.a.a.a.a.h;

public interface d {

    void a(a.a.a.a.a.e.k entry, int dataSetIndex, a.a.a.a.a.j.d highlight);

    void a();
}
