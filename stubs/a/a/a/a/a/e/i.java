// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// ChartData: x labels and data sets, with the y range over all sets. Real.
package a.a.a.a.a.e;

import java.util.ArrayList;
import java.util.List;

public abstract class i<T extends j<? extends k>> {

    protected List<String> xVals;
    /** The data sets (subclasses append to it directly, then call c()). */
    protected List<T> j;
    protected float yMin = 0f;
    protected float yMax = 0f;

    public i() {
        this(new ArrayList<String>(), new ArrayList<T>());
    }

    public i(List<String> xVals) {
        this(xVals, new ArrayList<T>());
    }

    public i(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.j = dataSets == null ? new ArrayList<T>() : dataSets;
        c();
    }

    /** Recomputes the y range after the data sets changed. */
    protected void c() {
        a(0, m());
    }

    /** y range over the x range start..end of every data set. */
    public void a(int start, int end) {
        if (j.isEmpty()) {
            yMin = 0f;
            yMax = 0f;
            return;
        }
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T set : j) {
            set.calcMinMax(start, end);
            if (set.getEntryCount() == 0) {
                continue;
            }
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (yMin == Float.MAX_VALUE) {
            yMin = 0f;
            yMax = 0f;
        }
    }

    public void a(T dataSet) {
        j.add(dataSet);
        c();
    }

    public List<T> l() {
        return j;
    }

    /** Number of x labels. */
    public int m() {
        return xVals.size();
    }

    public List<String> getXVals() {
        return xVals;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
