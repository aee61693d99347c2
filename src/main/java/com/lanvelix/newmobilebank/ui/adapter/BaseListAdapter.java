package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有上下文和数据列表，条目数、条目和 id 都取自列表，子类只需实现 getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public Context context;

	protected List<T> list;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 替换数据列表，调用方随后 notifyDataSetChanged 刷新
	 */
	public void setDataList(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
