/*
 * Shows the entries of a YxInfoList as rows with a date, a title and a button, and colors the text
 * by read state. getView reuses rows through a ViewHolder kept in the row's tag. On each bind it
 * attaches a ButtonClickListener and an ItemClickListener, which read this adapter's listener
 * fields only when tapped, so listeners set after the rows are drawn still receive clicks.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.bean.YxInfoList;
import com.garretor.bank.mobile.R;

public class YxInfoAdapter extends BaseAdapter {

    private YxInfoList infos;
    
    private Context context = null;
    
    /**
     * Package-private so the forwarding listener classes can read them at click time; while a
     * field is null, taps of that kind are ignored.
     */
    OnButtonClickListener buttonListener = null;
    OnItemClickListener itemListener = null;
    
    public YxInfoAdapter(YxInfoList infos, Context context, int flag) {
        this.infos = infos;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested and getView never indexes into it.
        return infos != null ? infos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
    
    public void setOnButtonClickListener(OnButtonClickListener l) {
    	this.buttonListener = l;
    }
    
    public void setOnItemClickListener(OnItemClickListener l) {
    	this.itemListener = l;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView ==null){
            // Inflating against parent without attaching lets the row take layout params suited to
            // the list while the list itself adds the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.yxinfolist_item,
                    parent, false);
            holder= new ViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_left);
            holder.dateText = (TextView) convertView.findViewById(R.id.text_date);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            holder.button = (TextView) convertView.findViewById(R.id.bt);
            holder.unreadText = (TextView) convertView.findViewById(R.id.tv_unreads);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        
        // Unread entries get black date and title text, read ones get color C7; both branches set
        // a color because a recycled row may carry the color of its previous entry.
        if (infos.get(position).isUnRead()) {
            holder.dateText.setTextColor(Color.BLACK);
            holder.titleText.setTextColor(Color.BLACK);
        }else {
        	holder.dateText.setTextColor(context.getResources().getColor(R.color.C7));
        	holder.titleText.setTextColor(context.getResources().getColor(R.color.C7));
        }
        
        // The listeners are recreated on every bind so that a recycled row reports its current
        // position, not the one it was first drawn for.
        holder.button.setOnClickListener(new ButtonClickListener(this, position));
        
        holder.itemLayout.setOnClickListener(new ItemClickListener(this, position));
        
        holder.dateText.setText(infos.get(position).getDate());
        holder.titleText.setText(infos.get(position).getTitle());
        return convertView;
    }
    
    static class ViewHolder {
        RelativeLayout itemLayout;
        TextView dateText;
        TextView titleText;
        TextView button;
        TextView unreadText;
    }
    
    public interface OnButtonClickListener {
    	void onButtonClick(View v, int position);
    }
    
    public interface OnItemClickListener {
    	void onItemClick(View v, int position);
    }
}
