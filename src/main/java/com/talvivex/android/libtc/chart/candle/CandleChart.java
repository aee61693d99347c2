/*
 * Candlestick chart view that feeds its data's highlight entries to a composite CandleRenderer and
 * exposes them through CandleEntryProvider. Setting data copies the highlights into a list and
 * then rebuilds the renderer, which sizes its overlay renderers from that list. CandleChartView
 * drives it: it calls zoom after data is set, and its listeners read the highlight index and touch
 * flags.
 */
package com.talvivex.android.libtc.chart.candle;

import a.a.a.a.a.e.l;

import android.content.Context;
import android.graphics.Matrix;

import com.talvivex.android.libtc.R;
import com.talvivex.android.libtc.WebApp;

import java.util.ArrayList;
import java.util.List;

public class CandleChart extends a.a.a.a.a.c.b<CandleData>
        implements a.a.a.a.a.f.c, CandleEntryProvider {

    protected a.a.a.a.a.j.c helper;
    private a.a.a.a.a.h.a_2 touchController;
    private List<a.a.a.a.a.e.l> entries = new ArrayList<>();

    public CandleChart(Context context) {
        super(context);
        r = true;
        // Top padding comes from the chart_content_padding_top dimension resource.
        s = WebApp.getInstance().getResourceHelper().getDimension(R.dimen.chart_content_padding_top);
    }

    public boolean isTouchLocked() {
        return this.touchController.c;
    }

    public int getHighlightIndex() {
        // Before any data is set no renderer exists, so the index defaults to 0.
        if (J == null)
            return 0;
        return ((CandleRenderer)J).getCandleRenderer().b();
    }

    @Override
    protected void a() {
        super.a();

        this.helper = new a.a.a.a.a.c.b.a_2();

        touchController = (a.a.a.a.a.h.a_2) H;
        touchController.a_5 = false;

        this.j.a(a.a.a.a.a.d.g.b.INSIDE_CHART);
    }

    @Override
    public void a(CandleData data) {
        super.a(data);

        // Entries are refilled before the renderer is built because its constructor creates one
        // overlay renderer per entry in this list.
        entries.clear();
        entries.addAll(data.getHighlights());

        J = new CandleRenderer(this, this.L, this.K);
        J.a();
    }

    @Override
    protected void b() {
        super.b();
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        Matrix matrix = K.b(scaleX, scaleY, x, -y);
        K.a(matrix, this, false);
        m();
    }

    @Override
    public a.a.a.a.a.e.f c() {
        return R().getDataSet();
    }

    @Override
    public l d() {
        // Needs at least one highlight entry; on an empty list get(0) throws
        // IndexOutOfBoundsException.
        return entries.get(0);
    }

    @Override
    public a.a.a.a.a.j.c e() {
        return helper;
    }

    @Override
    public List<l> getEntries() {
        // Returns the live list, which is cleared and refilled on every data set.
        return entries;
    }

    public void markLongPress() {
        touchController.b = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }

}
