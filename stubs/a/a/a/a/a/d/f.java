// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// XAxis: position and label settings.
package a.a.a.a.a.d;

public class f extends b {

    public enum a_2 {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    /** Fork flag set by CandleChartView (labels kept inside the content). */
    public boolean r = false;
    private a_2 position = a_2.TOP;
    private boolean drawGridLines = true;

    public void a(a_2 position) {
        this.position = position;
    }

    public a_2 getPosition() {
        return position;
    }

    /** Draw grid lines. */
    public void b(boolean draw) {
        this.drawGridLines = draw;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }
}
