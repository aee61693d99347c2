/*
 * Forwards a tap on a calendar row's modify button to the calendar adapter's action listener as
 * onAmend, passing the bean and position captured when that row was bound.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.view.View;

import com.lanvelix.newmobilebank.bean.CalendarDetailBean;

class AmendClickListener implements View.OnClickListener {
	private final CalendarDetailBean bean;
	private final int position;
	
	final CalendarDetailAdapter adapter;

	AmendClickListener(CalendarDetailAdapter adapter, CalendarDetailBean bean, int position) {
		this.adapter = adapter;
		this.bean = bean;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onAmend(bean, position);
		}
	}

}
