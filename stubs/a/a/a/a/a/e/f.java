// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// CandleData: x labels with one candle data set.
package a.a.a.a.a.e;

import java.util.ArrayList;
import java.util.List;

public class f extends d<g> {

    public f(List<String> xVals, g dataSet) {
        super(xVals, single(dataSet));
    }

    private static List<g> single(g dataSet) {
        List<g> sets = new ArrayList<g>();
        sets.add(dataSet);
        return sets;
    }
}
