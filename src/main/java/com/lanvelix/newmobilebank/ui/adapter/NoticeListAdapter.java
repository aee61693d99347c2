package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.garretor.bank.mobile.R;

import java.util.List;

/**
 * 消息中心数据列表适配器
 */
public class NoticeListAdapter extends BaseAdapter {
    private List<GeTuiNews> newsList;

    private Context context = null;

    /**
     * Width used for the right-hand part of every row. The left part fills the rest.
     */
    private int itemWidth = 0;

    /**
     * Either callback may be null, in which case clicks are ignored.
     */
    NoticeButtonCallback buttonListener = null;

    NoticeItemCallback itemListener = null;

    public NoticeListAdapter(List<GeTuiNews> newsList, Context context, int itemWidth) {
        this.newsList = newsList;
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public int getCount() {
        return null != newsList ? newsList.size() : 0;
    }

    public Object getItem(int position) {
        // Always null. Callers get the data by position through the callbacks.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        NoticeViewHolder holder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.noticelist_item, parent, false);

            holder = new NoticeViewHolder();

            holder.leftView = (RelativeLayout) view.findViewById(R.id.item_left);

            holder.rightView = (LinearLayout) view.findViewById(R.id.item_right);

            holder.dateView = (TextView) view.findViewById(R.id.text_date);

            holder.titleView = (TextView) view.findViewById(R.id.text_title);

            holder.buttonView = (TextView) view.findViewById(R.id.bt);

            holder.unreadView = (TextView) view.findViewById(R.id.tv_unreads);

            view.setTag(holder);

        } else {
            holder = (NoticeViewHolder) view.getTag();
        }

        // Layout params are set again on each bind, so recycled rows also get the current
        // itemWidth.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        holder.leftView.setLayoutParams(leftParams);

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        holder.rightView.setLayoutParams(rightParams);

        // 已读
        if ("1".equals(newsList.get(position).getHasread())) {
            holder.unreadView.setVisibility(View.GONE);
            holder.dateView.setTextColor(context.getResources().getColor(R.color.C7));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.C7));
        }

        holder.dateView.setText(newsList.get(position).getDate());
        holder.titleView.setText(newsList.get(position).getTitle());

        // New listeners are made on each bind, so a recycled row reports its current position
        // rather than an earlier one.
        holder.buttonView.setOnClickListener(new NoticeButtonListener(this, position));
        holder.leftView.setOnClickListener(new NoticeItemListener(this, position));

        return view;
    }

    static class NoticeViewHolder {

        RelativeLayout leftView;

        LinearLayout rightView;

        TextView dateView;

        TextView titleView;

        TextView buttonView;

        TextView unreadView;
    }

    /**
     * Does not call notifyDataSetChanged. The caller has to do that to refresh the list.
     */
    public void setNewsList(List<GeTuiNews> newsList) {
        this.newsList = newsList;
    }

    public void setButtonListener(NoticeButtonCallback buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setItemListener(NoticeItemCallback itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Receives the clicked view and the row position.
     */
    public interface NoticeItemCallback {
        void onItemClick(View v, int position);
    }

    public interface NoticeButtonCallback {
        void onButtonClick(View v, int position);
    }
}
