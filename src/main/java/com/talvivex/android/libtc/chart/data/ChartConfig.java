package com.talvivex.android.libtc.chart.data;

import android.util.SparseArray;

import java.util.List;

/**
 * Chart configuration data.
 */
public class ChartConfig {

    //
    // Default configuration
    //

    public boolean enableFill = true;
    public float lineWidth = 1.5f;
    public int decimalDigits = 2;

    /**
     * Defaults show all three average lines and read a gzipped payload; appending starts off.
     */
    public boolean showMa5 = true;
    public boolean showMa10 = true;
    public boolean showMa20 = true;
    public boolean gzipped = true;

    public boolean appendData = false;
    public boolean keepCachedTimesOnly = false;
    /**
     * Colors are ARGB ints; the leading 0xff alpha makes each one fully opaque.
     */
    public int colorCandleAsc = 0xffcb2516;
    public int colorCandleDes = 0xff38a722;
    public int colorAverageLine5 = 0xffbb5e41;
    public int colorAverageLine10 = 0xff804a52;
    public int colorAverageLine20 = 0xfff6ce7a;
    public int colorText = 0xffAAAAAA;
    public int colorAxis = 0xffAAAAAA;

    //
    // Input data
    //

    /**
     * The chart title.
     */
    public String title;

    /**
     * The chart subtitle.
     */
    public String subtitle;

    /**
     * The list of candles.
     */
    public List<CandleEntry> candles;

    /**
     * Table of candles.
     */
    public SparseArray<CandleEntry> candlesByIndex;


}
