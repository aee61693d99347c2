// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// BarLineScatterCandleDataSet: data set with a highlight colour.
package a.a.a.a.a.e;

import java.util.List;

public abstract class e<T extends k> extends j<T> {

    private int highlightColor = 0xFFBBAA73;

    public e(List<T> entries, String label) {
        super(entries, label);
    }

    /** Highlight colour. */
    public void j(int color) {
        this.highlightColor = color;
    }

    public int getHighlightColor() {
        return highlightColor;
    }
}
