/*
 * Runnable that reports a decode failure, sending the listener text made of the failing record
 * index, a line break and the exception message.
 */
package com.talvivex.android.libtc.chart.data;

final class DecodeErrorTask implements Runnable {

    final ChartDataDecoder.DecodeListener listener;
    final int index;
    final Exception exception;

    DecodeErrorTask(ChartDataDecoder.DecodeListener listener, int index, Exception e) {
        this.listener = listener;
        this.index = index;
        this.exception = e;
    }

    @Override
    public void run() {
        listener.kChartDataDecodeError("Data index:" + index + "\n" + exception.getMessage());
    }
}
