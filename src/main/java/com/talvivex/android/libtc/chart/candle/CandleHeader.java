/*
 * Holds the text views of the chart header row and writes a candle entry's values into them. The
 * constructor finds every view under the parent and hides the header. CandleChartView.setData
 * shows it again, and the highlight and touch listeners call bindEntry as the selection moves.
 */
package com.talvivex.android.libtc.chart.candle;

import a.a.a.a.a.j.i;

import android.view.View;
import android.widget.TextView;

import com.talvivex.android.libtc.R;
import com.talvivex.android.libtc.view.ViewInflater;

public class CandleHeader {
    public View headerView;
    public TextView typeText;

    public TextView dateText;
    public TextView openText;
    public TextView closeText;
    public TextView highText;
    public TextView lowText;
    public TextView ma5Text;
    public TextView ma10Text;
    public TextView ma20Text;

    public CandleHeader(View parent) {
        // With a null parent every field stays null, so a later bindEntry would throw
        // NullPointerException.
        if (parent != null) {
            headerView = (View) ViewInflater.findView(parent, R.id.ll_chart_header);
            headerView.setVisibility(View.GONE);
            typeText = (TextView) ViewInflater.findView(parent, R.id.tv_chart_type);
            dateText = (TextView) ViewInflater.findView(parent, R.id.tv_chart_date);
            openText = (TextView) ViewInflater.findView(parent, R.id.tv_chart_open);
            closeText = (TextView) ViewInflater.findView(parent, R.id.tv_chart_close);
            highText = (TextView) ViewInflater.findView(parent, R.id.tv_chart_high);
            lowText = (TextView) ViewInflater.findView(parent, R.id.tv_chart_low);
            ma5Text = (TextView) ViewInflater.findView(parent, R.id.tv_chart_ma5);
            ma10Text = (TextView) ViewInflater.findView(parent, R.id.tv_chart_ma10);
            ma20Text = (TextView) ViewInflater.findView(parent, R.id.tv_chart_ma20);
        }
    }

    public void bindEntry(a.a.a.a.a.e.h entry) {
        // A null entry leaves the previous values shown.
        if (entry != null) {
            // Null type or date values show as an empty string.
            String type = entry.h() == null ? "" : entry.h().toString();
            typeText.setText(type);
            String date = entry.g() == null ? "" : entry.g().toString();
            dateText.setText(date);
            // Every number goes through i.a before display, for the four price fields and the ma5,
            // ma10 and ma20 fields alike.
            openText.setText(i.a(entry.e()));
            closeText.setText(i.a(entry.d()));
            highText.setText(i.a(entry.b()));
            lowText.setText(i.a(entry.c()));
            ma5Text.setText(i.a(entry.a));
            ma10Text.setText(i.a(entry.b));
            ma20Text.setText(i.a(entry.c));
        }
    }
}
