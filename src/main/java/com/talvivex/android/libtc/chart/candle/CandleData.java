/*
 * Chart data that holds the raw candle list, one data set and a set of highlight entries. Both
 * setDataSet and addHighlights append the contained sets to the inherited list j and then call
 * c().
 */
package com.talvivex.android.libtc.chart.candle;

import a.a.a.a.a.e.k;
import a.a.a.a.a.e.l;

import com.talvivex.android.libtc.chart.data.CandleEntry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CandleData extends a.a.a.a.a.e.d<a.a.a.a.a.e.e<? extends k>> {

    /**
     * Public and filled by the caller; CandleChartView reads its size for zoom, so it must be
     * non-null before setData.
     */
    public List<CandleEntry> candles;
    private Set<l> highlightedEntries = new HashSet<>();
    private a.a.a.a.a.e.f dataSet;

    public CandleData() {
        super();
    }

    public CandleData(List<String> xVals) {
        super(xVals);
    }

    public a.a.a.a.a.e.f getDataSet() {
        return dataSet;
    }

    @Override
    public void a(int r, int r2) {
        super.a(r, r2);
    }

    public void setDataSet(a.a.a.a.a.e.f dataSet) {
        this.dataSet = dataSet;
        j.addAll(dataSet.l());
        c();
    }

    /**
     * A null set is ignored; the HashSet collapses repeated entries.
     */
    public void addHighlights(Set<l> entries) {
        if (entries != null) {
            highlightedEntries.addAll(entries);
            for (l entry : entries) {
                j.addAll(entry.l());
            }
            c();
        }
    }

    public Set<l> getHighlights() {
        return highlightedEntries;
    }
}
