/*
 * Composite renderer that forwards each call to its list of renderers in list order. The candle
 * renderer built over the chart comes first, then one renderer per chart entry, each given that
 * entry's index. The entry count is read once in the constructor, so CandleChart builds a new
 * instance whenever data changes. getCandleRenderer exposes the first one so the chart can read
 * the highlight index from it.
 */
package com.talvivex.android.libtc.chart.candle;

import a.a.a.a.a.j.k;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class CandleRenderer extends a.a.a.a.a.i.d {

    protected List<a.a.a.a.a.i.d> renderers = new ArrayList<>();
    private a.a.a.a.a.i.c candleRenderer;

    public CandleRenderer(CandleChart chart, a.a.a.a.a.a.a_2 viewPortHandler, k trans) {
        super(viewPortHandler, trans);
        candleRenderer = new a.a.a.a.a.i.c(chart, viewPortHandler, trans);
        renderers.add(candleRenderer);
        // The overlay count is fixed here; entries added later get no renderer until the chart is
        // rebuilt.
        int size = chart.getEntries().size();
        for (int i = 0; i < size; i++) {
            renderers.add(new a.a.a.a.a.i.g(chart, i, viewPortHandler, trans));
        }
    }

    @Override
    public void a() {
        for (a.a.a.a.a.i.d renderer : renderers) {
            renderer.a();
        }
    }

    @Override
    public void a(a.a.a.a.a.f.b provider, int dataSetIndex) {
        for (a.a.a.a.a.i.d renderer : renderers) {
            renderer.a(provider, dataSetIndex);
        }
    }

    @Override
    public void a(Canvas canvas) {
        for (a.a.a.a.a.i.d renderer : renderers) {
            renderer.a(canvas);
        }
    }

    @Override
    public void a(Canvas c, a.a.a.a.a.j.d[] indices) {
        for (a.a.a.a.a.i.d renderer : renderers) {
            renderer.a(c, indices);
        }
    }

    public a.a.a.a.a.i.c getCandleRenderer() {
        return candleRenderer;
    }

    @Override
    public void b(Canvas c) {
        for (a.a.a.a.a.i.d renderer : renderers) {
            renderer.b(c);
        }
    }

    @Override
    public void c(Canvas c) {
        for (a.a.a.a.a.i.d renderer : renderers) {
            renderer.c(c);
        }
    }
}
