/*
 * Gives every method of the gesture callback interface c an empty body, so a subclass overrides
 * only the callbacks it needs.
 */
package com.talvivex.android.libtc.chart;

import a.a.a.a.a.h.c;

import android.view.MotionEvent;

/**
 * To implement the {@link a.a.a.a.a.h.c} to make more compact code!
 */
public abstract class ChartGestureAdapter implements c {

    @Override
    public void a(MotionEvent me) {

    }

    @Override
    public void b(MotionEvent me) {

    }

    @Override
    public void c(MotionEvent me) {

    }

    /**
     * Any gesture callback that is not overridden is ignored.
     */
    @Override
    public void a(MotionEvent me1, MotionEvent me2, float x, float y) {

    }

    @Override
    public void a(MotionEvent me, float x, float y) {

    }

    @Override
    public void b(MotionEvent me, float x, float y) {

    }
}
