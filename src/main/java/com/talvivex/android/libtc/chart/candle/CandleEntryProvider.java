/*
 * Lets renderers read a chart's highlight entries; CandleChart implements it.
 */
package com.talvivex.android.libtc.chart.candle;

import a.a.a.a.a.e.l;

import java.util.List;

public interface CandleEntryProvider extends a.a.a.a.a.f.e {

    List<l> getEntries();
}
