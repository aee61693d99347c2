// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// FillFormatter: where the filled area under a line ends.
package a.a.a.a.a.j;

public interface c {

    float a(a.a.a.a.a.e.m_2 dataSet, a.a.a.a.a.e.l data, float chartMaxY, float chartMinY);
}
