// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// CandleDataSet: candles; its y range spans lows and highs. Style setters keep what ChartDataDecoder sets.
package a.a.a.a.a.e;

import android.graphics.Paint;

import java.util.List;

public class g extends e<h> {

    private boolean shadowColorSameAsCandle;
    private float shadowWidth = 3f;
    private float bodySpace = 0.1f;
    private float highlightLineWidth = 0.5f;
    private boolean drawValues = true;
    private int valueTextColor;
    private int increasingColor;
    private int decreasingColor;
    private int shadowColor;
    private Paint.Style increasingStyle = Paint.Style.STROKE;
    private Paint.Style decreasingStyle = Paint.Style.FILL;

    public g(List<h> entries, String label) {
        super(entries, label);
    }

    @Override
    protected float entryLow(h e) {
        return e.c();
    }

    @Override
    protected float entryHigh(h e) {
        return e.b();
    }

    public void a(boolean sameAsCandle) {
        this.shadowColorSameAsCandle = sameAsCandle;
    }

    public void a(float width) {
        this.shadowWidth = width;
    }

    public void a(int color) {
        this.valueTextColor = color;
    }

    public void a(Paint.Style style) {
        this.increasingStyle = style;
    }

    public void b(boolean draw) {
        this.drawValues = draw;
    }

    public void b(float width) {
        this.highlightLineWidth = width;
    }

    public void b(int color) {
        this.decreasingColor = color;
    }

    public void b(Paint.Style style) {
        this.decreasingStyle = style;
    }

    public void c(float space) {
        this.bodySpace = space;
    }

    public void c(int color) {
        this.increasingColor = color;
    }

    public void d(int color) {
        this.shadowColor = color;
    }

    public float getBodySpace() {
        return bodySpace;
    }

    public boolean isDrawValues() {
        return drawValues;
    }
}
