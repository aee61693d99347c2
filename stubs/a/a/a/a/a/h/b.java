// Stand-in for the obfuscated chart library a.a.a.a.a (a fork of an open-source Android chart library):
// ChartTouchListener: plain here, it hands the gestures Android's GestureDetector reports to the chart's
// gesture listener; no highlight or drag logic of its own.
package a.a.a.a.a.h;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class b extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    protected final a.a.a.a.a.c.b<?> chart;
    protected final GestureDetector detector;

    public b(a.a.a.a.a.c.b<?> chart) {
        this.chart = chart;
        this.detector = new GestureDetector(chart.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        c l = chart.getOnChartGestureListener();
        if (l != null) {
            l.c(e);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        c l = chart.getOnChartGestureListener();
        if (l != null) {
            l.b(e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        c l = chart.getOnChartGestureListener();
        if (l != null) {
            l.a(e);
            l.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        c l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onScroll(e2, distanceX, distanceY);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        c l = chart.getOnChartGestureListener();
        if (l != null) {
            l.a(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
