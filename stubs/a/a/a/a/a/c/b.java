// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// BarLineChartBase. Plain view: it keeps the data, axes, listeners, highlights and the view-port maths,
// and hands onDraw to its renderer J, whose renderers draw nothing here.
package a.a.a.a.a.c;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.ViewGroup;

public abstract class b<T extends a.a.a.a.a.e.d<? extends a.a.a.a.a.e.e<? extends a.a.a.a.a.e.k>>>
        extends ViewGroup implements a.a.a.a.a.f.b {

    /** DefaultFillFormatter: fill down to 0 when the line crosses it, else to the chart's near edge. */
    public static class a_2 implements a.a.a.a.a.j.c {

        @Override
        public float a(a.a.a.a.a.e.m_2 dataSet, a.a.a.a.a.e.l data, float chartMaxY, float chartMinY) {
            if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0) {
                return 0f;
            }
            return data.getYMin() >= 0 ? chartMinY : chartMaxY;
        }
    }

    /** Touch listener. */
    protected a.a.a.a.a.h.b H;
    /** Data renderer. */
    protected a.a.a.a.a.i.d J;
    /** View-port handler. */
    protected a.a.a.a.a.j.k K;
    /** Animator. */
    protected a.a.a.a.a.a.a_2 L;
    /** Left y axis. */
    protected a.a.a.a.a.d.g j;
    /** Fork flag (CandleChart sets it). */
    protected boolean r = false;
    /** Fork: extra top padding of the content, px. */
    protected float s = 0f;

    protected T data;
    protected a.a.a.a.a.d.g rightAxis;
    protected a.a.a.a.a.d.f xAxis;
    protected a.a.a.a.a.d.c legend;
    private a.a.a.a.a.i.XAxisHolder xAxisHolder;
    private a.a.a.a.a.i.YAxisHolder leftAxisHolder;
    private a.a.a.a.a.i.YAxisHolder rightAxisHolder;
    private a.a.a.a.a.h.c gestureListener;
    private a.a.a.a.a.h.d selectionListener;
    private a.a.a.a.a.j.d[] highlights;
    private String description = "";
    private int maxVisibleCount = 100;
    private boolean drawGridBackground = true;
    private boolean pinchZoom = false;
    private boolean dragEnabled = true;
    private float sideOffset = 0f;
    private float verticalOffset = 0f;
    protected float xChartMin = 0f;
    protected float xChartMax = 0f;
    protected float deltaX = 1f;
    protected float yChartMin = 0f;
    protected float yChartMax = 0f;

    public b(Context context) {
        super(context);
        a();
    }

    /** Init. */
    protected void a() {
        setWillNotDraw(false);
        L = new a.a.a.a.a.a.a_2();
        K = new a.a.a.a.a.j.k();
        j = new a.a.a.a.a.d.g(a.a.a.a.a.d.g.a_2.LEFT);
        rightAxis = new a.a.a.a.a.d.g(a.a.a.a.a.d.g.a_2.RIGHT);
        xAxis = new a.a.a.a.a.d.f();
        legend = new a.a.a.a.a.d.c();
        xAxisHolder = new a.a.a.a.a.i.XAxisHolder(xAxis);
        leftAxisHolder = new a.a.a.a.a.i.YAxisHolder(j);
        rightAxisHolder = new a.a.a.a.a.i.YAxisHolder(rightAxis);
        H = new a.a.a.a.a.h.a_2(this);
        setOnTouchListener(H);
    }

    /** Set data. */
    public void a(T data) {
        this.data = data;
        highlights = null;
        if (data == null) {
            return;
        }
        b();
        m();
        invalidate();
    }

    /** Calc min/max: the x and y range the chart shows. */
    protected void b() {
        xChartMin = 0f;
        xChartMax = Math.max(0, data.m() - 1);
        deltaX = Math.max(1f, xChartMax - xChartMin);
        yChartMin = data.getYMin();
        yChartMax = data.getYMax();
    }

    /** Calculate offsets: the content rectangle inside the view. */
    public void m() {
        K.restrainViewPort(sideOffset, verticalOffset + s, sideOffset, verticalOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        K.setChartDimens(w, h);
        m();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // the chart has no child views
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || J == null) {
            return;
        }
        J.a(canvas);
        if (D()) {
            J.a(canvas, highlights);
        }
        J.c(canvas);
        J.b(canvas);
    }

    public T R() {
        return data;
    }

    public a.a.a.a.a.d.c O() {
        return legend;
    }

    public a.a.a.a.a.i.XAxisHolder x() {
        return xAxisHolder;
    }

    public a.a.a.a.a.i.YAxisHolder y() {
        return leftAxisHolder;
    }

    public a.a.a.a.a.i.YAxisHolder z() {
        return rightAxisHolder;
    }

    /** Whether there are values to highlight. */
    public boolean D() {
        return highlights != null && highlights.length > 0 && highlights[0] != null;
    }

    /** Highlight values (null clears); the selection listener hears of the first one. */
    public void a(a.a.a.a.a.j.d[] highs) {
        highlights = highs;
        if (selectionListener != null) {
            if (!D()) {
                selectionListener.a();
            } else {
                a.a.a.a.a.j.d h = highs[0];
                if (h.getDataSetIndex() < data.l().size()) {
                    a.a.a.a.a.e.k e = data.l().get(h.getDataSetIndex()).f(h.getXIndex());
                    selectionListener.a(e, h.getDataSetIndex(), h);
                }
            }
        }
        invalidate();
    }

    public void a(String description) {
        this.description = description;
    }

    public void a(a.a.a.a.a.h.c listener) {
        this.gestureListener = listener;
    }

    public a.a.a.a.a.h.c getOnChartGestureListener() {
        return gestureListener;
    }

    public void a(a.a.a.a.a.h.d listener) {
        this.selectionListener = listener;
    }

    /** Draw grid background. */
    public void a(boolean draw) {
        this.drawGridBackground = draw;
    }

    /** Pinch zoom. */
    public void b(boolean enabled) {
        this.pinchZoom = enabled;
    }

    /** Drag enabled. */
    public void c(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** Left/right content offset, px. */
    public void c(float px) {
        this.sideOffset = px;
    }

    /** Top/bottom content offset, px. */
    public void b(float px) {
        this.verticalOffset = px;
    }

    /** Max visible value count. */
    public void a(int count) {
        this.maxVisibleCount = count;
    }

    /** Pixel position in the content of an x value under the current zoom and pan. */
    protected float xValueToPixel(float xValue) {
        RectF content = K.getContentRect();
        return content.left + K.getTransX() + (xValue - xChartMin) / deltaX * content.width() * K.getScaleX();
    }

    /** x value at a pixel position in the content under the current zoom and pan. */
    protected float pixelToXValue(float px) {
        RectF content = K.getContentRect();
        if (content.width() <= 0f) {
            return xChartMin;
        }
        return xChartMin + (px - content.left - K.getTransX()) / (content.width() * K.getScaleX()) * deltaX;
    }

    /** Move view to x: pans so that the x value sits at the left edge of the content. */
    public void a(float xValue) {
        float shift = xValueToPixel(xValue) - K.getContentRect().left;
        Matrix save = new Matrix();
        save.set(K.getMatrix());
        save.postTranslate(-shift, 0f);
        K.a(save, this, true);
    }

    @Override
    public int getLowestVisibleXIndex() {
        float x = pixelToXValue(K.getContentRect().left);
        return x <= 0 ? 0 : (int) (x + 1f);
    }

    @Override
    public int getHighestVisibleXIndex() {
        float x = pixelToXValue(K.getContentRect().right);
        return (int) Math.min(xChartMax, x);
    }
}
