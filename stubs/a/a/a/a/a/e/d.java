// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// BarLineScatterCandleData.
package a.a.a.a.a.e;

import java.util.List;

public abstract class d<T extends e<? extends k>> extends i<T> {

    public d() {
        super();
    }

    public d(List<String> xVals) {
        super(xVals);
    }

    public d(List<String> xVals, List<T> dataSets) {
        super(xVals, dataSets);
    }
}
