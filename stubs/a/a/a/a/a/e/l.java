// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// LineData: line data sets, added one by one.
package a.a.a.a.a.e;

public class l extends d<m_2> {

    public l() {
        super();
    }
}
