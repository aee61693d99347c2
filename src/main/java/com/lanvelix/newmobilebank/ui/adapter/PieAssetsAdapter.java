/*
 * Lists account asset entries shown alongside a pie chart, one row per PieItem, with the name, an
 * optional share in brackets, a formatted amount and a colour block. Rows are recycled through a
 * PieViewHolder kept in each view's tag, so findViewById runs only when a row is first inflated.
 * The colour block takes its colour from PieChartView's default palette, picked by the item's
 * index, and is hidden for child items.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.PieChartView;
import com.lanvelix.newmobilebank.bean.PieItem;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户饼图列表
 */
public class PieAssetsAdapter extends BaseAdapter {
    private List<PieItem> items;

    private Context context;

    private LayoutInflater inflater;

    public PieAssetsAdapter(Context context, List<PieItem> items) {
        this.items = items;

        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (this.items == null) {
            this.items = new ArrayList<PieItem>();
        }

        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || items.size() <= 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PieViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pie_assets_list_item, null);

            holder = new PieViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.pie_assets_name);

            holder.valueView = (TextView) convertView.findViewById(R.id.pie_assets_value);

            holder.colorView = convertView.findViewById(R.id.pie_item_left);

            convertView.setTag(holder);
        } else {
            holder = (PieViewHolder) convertView.getTag();
        }

        PieItem item = items.get(position);

        // 账户名称
        if ("".equals(item.getPer())) {
            // An empty share string shows the name on its own.
            holder.nameView.setText(item.getName());
        } else {
            // Otherwise the name is shown in dark grey, followed by the share in blue inside
            // brackets, for example Savings(40%).
            holder.nameView.setText(Html.fromHtml("<font color=#333333>" + item.getName() + "</font>" + "<font color=#6DB3F8>(" + item.getPer() + ")</font>"));
        }

        // 金额
        if (Util.stringCompare("0", item.getValue()) == 0) {
            // A value equal to "0" under Util.stringCompare is shown as 0.00 rather than being
            // passed to formatAmount.
            holder.valueView.setText("0.00");
        } else {
            holder.valueView.setText(Util.formatAmount(item.getValue()));
        }

        // 饼图左侧颜色块
        if (item.isChild()) {
            // INVISIBLE keeps the block's space, so child names stay aligned with parent names.
            holder.colorView.setVisibility(View.INVISIBLE);
        } else {
            holder.colorView.setVisibility(View.VISIBLE);
            // The index is taken modulo the palette size, so indexes wrap around: with a palette
            // of length n, index n+1 uses the second colour.
            holder.colorView.setBackgroundColor(Color.parseColor(PieChartView.DEFAULT_ITEMS_COLORS[item.getIndex() % PieChartView.DEFAULT_ITEMS_COLORS.length]));
        }

        return convertView;
    }

    static class PieViewHolder {
        public TextView nameView;

        public TextView valueView;

        public View colorView;
    }
}
