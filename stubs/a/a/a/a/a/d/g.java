// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// YAxis: label position, colour and flags.
package a.a.a.a.a.d;

public class g extends b {

    public enum a_2 {
        LEFT, RIGHT
    }

    public enum b {
        OUTSIDE_CHART, INSIDE_CHART
    }

    /** Fork flag set by CandleChartView (labels drawn over the candles). */
    public boolean z = false;
    private final a_2 side;
    private b position = b.OUTSIDE_CHART;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int textColor = 0xFF000000;

    public g(a_2 side) {
        this.side = side;
    }

    public a_2 getSide() {
        return side;
    }

    public void a(b position) {
        this.position = position;
    }

    public b getLabelPosition() {
        return position;
    }

    /** Draw grid lines. */
    public void a(boolean draw) {
        this.drawGridLines = draw;
    }

    /** Label text colour. */
    public void a(int color) {
        this.textColor = color;
    }

    /** Draw the axis line. */
    public void d(boolean draw) {
        this.drawAxisLine = draw;
    }

    public int getTextColor() {
        return textColor;
    }
}
