/*
 * On highlight, casts the selected entry to the candle entry type and binds it into the chart
 * view's header.
 */
package com.talvivex.android.libtc.chart.candle;

import a.a.a.a.a.e.k;

class ChartHighlightListener implements a.a.a.a.a.h.d {
    final CandleChartView chart;

    ChartHighlightListener(CandleChartView chart) {
        this.chart = chart;
    }

    @Override
    public void a(k entry, int dataSetIndex, a.a.a.a.a.j.d highlight) {
        // Any other entry type throws ClassCastException here.
        a.a.a.a.a.e.h candleEntry = (a.a.a.a.a.e.h) entry;
        this.chart.header.bindEntry(candleEntry);
    }

    @Override
    public void a() {

    }

}
