/*
 * Click listener registered on CandleChartView in initViews, holding a reference to that view.
 */
package com.talvivex.android.libtc.chart.candle;

import android.view.View;

class ChartClickListener implements View.OnClickListener {
    final CandleChartView chart;

    ChartClickListener(CandleChartView chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {

    }
}
