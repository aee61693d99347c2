package com.lanvelix.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 包裹 ListView 的下拉刷新/上拉加载列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// 外层已用布局中的 id，内部列表用 android.R.id.list
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListAdapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (refreshableView.getFirstVisiblePosition() <= 0) {
			View first = refreshableView.getChildAt(0);
			if (first != null) {
				return first.getTop() >= refreshableView.getPaddingTop();
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListAdapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastItemPosition = refreshableView.getCount() - 1;
		int lastVisiblePosition = refreshableView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition) {
			View last = refreshableView.getChildAt(lastVisiblePosition - refreshableView.getFirstVisiblePosition());
			if (last != null) {
				return last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
			}
		}
		return false;
	}
}
