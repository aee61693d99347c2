/*
 * Lists selectable query options, each row with a label and a radio button. mode picks the map key
 * for the label ("cityNm", "TRANMODE_Show" or "OPRTYPE_Show") and the int in the "lcpt_query"
 * SharedPreferences ("cityName", "tranMode" or "currType") that holds the chosen index. A row is
 * checked when its position equals that stored index, which defaults to 0. The adapter only reads
 * this value; whoever handles a selection must store the new index and refresh.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.garretor.bank.mobile.R;

import java.util.List;
import java.util.Map;

/**
 * 查询条件设置
 * type=1
 * 则设置城市信息
 * type=2
 * 则设置转账方式信息
 * type=3
 * 则设置货币类型信息
 */
public class OptionListAdapter extends BaseAdapter {
	private Context context;
	// 封装Map,对象数组的形式
	private List<Map<String,String>> items;
	private int mode;

	public OptionListAdapter(Context context, List<Map<String,String>> items, int mode) {
		this.items = items;
		// A null context falls back to the application context, which is then used for inflating
		// rows and reading preferences.
		if(null == context)
			this.context = ApplicationExtension.getInstance().getApplicationContext();
		else
			this.context = context;
		this.mode = mode;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// 复用Item视图
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.single_textview, null);
			// 查找加载到的视图中的名称控件
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			// 查找加载到的视图中的radio控件
			viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rd_select);
			// The holder is stored in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Preferences are read on every call, so a newly stored index shows up on the next redraw
		// without any state kept in the adapter.
		SharedPreferences sharedPreferences = context.getSharedPreferences("lcpt_query", Context.MODE_PRIVATE);
		
		switch(mode) {
		case 1://城市选择
			Map<String,String> item= items.get(position);//获取城市名称
			viewHolder.nameText.setText(item.get("cityNm"));//赋值城市名称
			// Both branches set the radio button, so a recycled row never keeps a stale checked
			// state.
			if (sharedPreferences.getInt("cityName", 0) == position) {// 默认为选择0
				viewHolder.radioButton.setChecked(true);
			} else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
		case 2://转账方式选择
			viewHolder.nameText.setText(items.get(position).get("TRANMODE_Show"));//赋值转账方式
			if (sharedPreferences.getInt("tranMode", 0) == position) {// 默认为选择0
				viewHolder.radioButton.setChecked(true);
			} else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
		case 3://货币类型选择
			viewHolder.nameText.setText(items.get(position).get("OPRTYPE_Show"));//赋值货币类型
			if (sharedPreferences.getInt("currType", 0) == position) {// 默认为选择0
				viewHolder.radioButton.setChecked(true);
			} else {
				viewHolder.radioButton.setChecked(false);
			}
			break;
			// Any other mode leaves the label and radio button as inflated or as the recycled row
			// last showed them.
			default:
				break;
		}
		return convertView;
	}

	/**
	 * 存储几个子view,根据tag直接取就可以
	 */
	static class ViewHolder {
		TextView nameText;
		RadioButton radioButton;
	}
}
