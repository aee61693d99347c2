/*
 * Gesture handler that keeps the header in step with scrolling and marks long presses on the
 * chart.
 */
package com.talvivex.android.libtc.chart.candle;

import android.view.MotionEvent;

import com.talvivex.android.libtc.chart.ChartGestureAdapter;
import com.talvivex.android.libtc.util.Logger;

class ChartTouchListener extends ChartGestureAdapter {
    final CandleChartView chart;

    ChartTouchListener(CandleChartView chart) {
        this.chart = chart;
    }

    @Override
    public void onScroll(MotionEvent e1, float distanceX, float distanceY) {
        // While D() is true, the highlight is cleared with a null array instead of rebinding the
        // header.
        if (chart.chart.D()) {
            chart.chart.a((a.a.a.a.a.j.d[]) null);
        } else {
            a.a.a.a.a.e.h entry = chart.getCurrentEntry();
            if (!entry.d) {
                chart.header.bindEntry(entry);
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!chart.chart.isTouchLocked()) {
            try {
                if (chart.vibrator != null) {
                    // The pattern {0, 100} with repeat -1 vibrates once for 100 ms with no delay;
                    // a missing vibrate permission is caught and logged.
                    chart.vibrator.vibrate(new long[]{0, 100}, -1);
                }
            } catch (Exception ex) {
                Logger.logError("No vibrate permission.");
            }
            chart.chart.markLongPress();
        }
    }

}
