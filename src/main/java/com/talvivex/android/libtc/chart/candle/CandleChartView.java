/*
 * Hosts a candle header above a CandleChart and a progress bar, and wires the chart's highlight
 * and touch listeners to update the header. create inflates the layout and calls initViews, which
 * must run before setData because setData uses the header. setData builds a new chart each time,
 * binds the header to the entry at m() - 2 and zooms in proportion to candle count over 40.
 * updateData keeps the chart and rescales zoom by the ratio of new to old count. refresh passes
 * m() - 2 to the chart and redraws after a delay.
 */
package com.talvivex.android.libtc.chart.candle;

import a.a.a.a.a.j.i;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivex.android.libtc.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.view.ViewInflater;

import java.util.List;

/**
 * 金融图表
 */
public class CandleChartView extends RelativeLayout {

    /**
     * Package-private so the listener classes can bind entries into it.
     */
    CandleHeader header;

    CandleChart chart;

    Vibrator vibrator;

    private CandleData data;
    /**
     * Candle count from the last setData or updateData, used as the base for the next zoom ratio.
     */
    private int dataSize;
    private View progressBar;

    private a.a.a.a.a.h.c touchListener = new ChartTouchListener(this);

    public CandleChartView(Context context) {
        super(context);
    }

    public CandleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CandleChartView create(Context context) {
        CandleChartView viewGroup = (CandleChartView) ViewInflater.inflate2(context, R.layout.layout_chart);
        viewGroup.setBackgroundColor(WebApp.getInstance().getResourceHelper().getColor(R.color.white));
        viewGroup.initViews();
        return viewGroup;
    }

    private void setupChart() {
        CandleChart chart = new CandleChart(getContext());
        chart.a(60);
        chart.c(i.c(2.0F));
        chart.b(i.c(2.0F));
        chart.c(true);
        chart.b(false);
        chart.O().c(false);
        // 设置X轴样式
        chart.x().b().r = true;
        chart.x().b().b(false);
        chart.x().b().a(a.a.a.a.a.d.f.a_2.BOTTOM);  // X轴位于底部
        chart.y().b().z = true;
        chart.y().b().d(false);
        chart.y().b().a(0xFF6E6E6E);
        chart.y().b().a(false);
        chart.z().b().c(false);
        chart.a("");
        chart.a(false);
        chart.a(new ChartHighlightListener(this));
        chart.a(touchListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.ll_chart_header);
        // Negative margins pull the chart 16 dp up into the header area and 8 dp past the right
        // edge.
        params.topMargin = -(int) (16 * getResources().getDisplayMetrics().density);
        params.rightMargin = -(int) (8 * getResources().getDisplayMetrics().density);
        chart.setLayoutParams(params);
        addView(chart);
        // Keeps the progress bar above the newly added chart.
        bringChildToFront(progressBar);
        // 用新建的图表替换旧图表
        removeView(this.chart);
        this.chart = chart;
    }

    final a.a.a.a.a.e.h getCurrentEntry() {
        int index = chart.getHighlightIndex();
        // Looks up the highlighted index in the first set of the data set's list, so data must
        // already be set.
        return ((a.a.a.a.a.e.g) data.getDataSet().l().get(0)).f(index);
    }

    public void initViews() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        header = new CandleHeader(this);
        progressBar = findViewById(R.id.pb_chart);
        setOnClickListener(new ChartClickListener(this));
    }

    public void setData(CandleData data) {
        this.data = data;
        int index = this.data.m() - 2;
        List sets = this.data.getDataSet().l();
        header.headerView.setVisibility(View.VISIBLE);
        header.bindEntry(((a.a.a.a.a.e.g) sets.get(0)).f(index));
        dataSize = this.data.candles.size();
        // Horizontal scale grows with candle count, e.g. 200 candles gives 200 / 40 = 5.0.
        float count = dataSize / 40f;
        setupChart();
        chart.a(this.data);
        chart.zoom(count, 1.0f, 0.0f, 0.0f);
        refresh();
        setProgressVisible(false);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void release() {
        vibrator = null;
        touchListener = null;
    }

    public void updateData(CandleData data) {
        this.data = data;
        chart.a(data);
        // Zoom is applied on top of the current one, so only the growth ratio is used: going from
        // 200 to 220 candles scales by 1.1. setData must run first, or dataSize is 0 and the
        // factor is not finite.
        float factor = data.candles.size() / (float) dataSize;
        dataSize = data.candles.size();
        chart.zoom(factor, 1.0f, 0.0f, 0.0f);
        refresh();
    }

    public void refresh() {
        // The guard keeps the index m() - 2 from going negative; the redraw is posted 200 ms
        // later.
        if (null != data && data.m() >= 2) {
            float index = data.m() - 2;
            chart.a(index);
            chart.postInvalidateDelayed(200);
        }
    }

}
