/*
 * Runnable that passes decoded chart data to a DecodeListener's done callback;
 * ChartDataDecoder.decode posts it after decoding succeeds.
 */
package com.talvivex.android.libtc.chart.data;

import com.talvivex.android.libtc.chart.candle.CandleData;

final class DecodeDoneTask implements Runnable {

    final ChartDataDecoder.DecodeListener listener;
    final CandleData chartData;

    DecodeDoneTask(ChartDataDecoder.DecodeListener listener, CandleData chartData) {
        this.listener = listener;
        this.chartData = chartData;
    }

    @Override
    public void run() {
        listener.kChartDataDecodeDone(chartData);
    }
}
