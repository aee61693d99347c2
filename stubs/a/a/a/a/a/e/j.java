// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// DataSet: a labelled list of entries with its y range. Real.
package a.a.a.a.a.e;

import java.util.ArrayList;
import java.util.List;

public abstract class j<T extends k> {

    protected List<T> entries;
    private String label;
    protected float yMin = 0f;
    protected float yMax = 0f;
    private a.a.a.a.a.d.g.a_2 axisDependency = a.a.a.a.a.d.g.a_2.LEFT;
    private int color = 0xFF8CEAFF;

    public j(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        calcMinMax(0, this.entries.size());
    }

    /** Recomputes the y range over the entries start..end (an end of 0 or past the last means up to the last). */
    public void calcMinMax(int start, int end) {
        int size = entries.size();
        if (size == 0) {
            yMin = 0f;
            yMax = 0f;
            return;
        }
        int last = (end <= 0 || end >= size) ? size - 1 : end;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (int i = Math.max(0, start); i <= last; i++) {
            T e = entries.get(i);
            if (Float.isNaN(entryLow(e)) || Float.isNaN(entryHigh(e))) {
                continue;
            }
            yMin = Math.min(yMin, entryLow(e));
            yMax = Math.max(yMax, entryHigh(e));
        }
        if (yMin == Float.MAX_VALUE) {
            yMin = 0f;
            yMax = 0f;
        }
    }

    /** Lowest y of an entry (a candle counts with its low). */
    protected float entryLow(T e) {
        return e.getVal();
    }

    /** Highest y of an entry (a candle counts with its high). */
    protected float entryHigh(T e) {
        return e.getVal();
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Entry at the given x index: exact match, else the closest one; null when the set is empty. */
    public T f(int xIndex) {
        int low = 0;
        int high = entries.size() - 1;
        T closest = null;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            T e = entries.get(mid);
            if (e.getXIndex() == xIndex) {
                return e;
            }
            if (closest == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(closest.getXIndex() - xIndex)) {
                closest = e;
            }
            if (xIndex > e.getXIndex()) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return closest;
    }

    /** Axis the set is drawn against. */
    public void a(a.a.a.a.a.d.g.a_2 dependency) {
        this.axisDependency = dependency;
    }

    public a.a.a.a.a.d.g.a_2 getAxisDependency() {
        return axisDependency;
    }

    /** Main colour. */
    public void h(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
