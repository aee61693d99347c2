/*
 * Handles the swipe actions on a day's detail rows. Delete passes the row's remind id to
 * CalendarDayView.requestDeleteRemind, whose reply goes to the view's dataHandler. Amend closes
 * the open swipe rows and remembers the bean as selectedDetail. It then opens the update page in
 * CBWebviewActivity with the alert fields serialised as one JSON param string.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Intent;

import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CalendarAlertActionListener implements CalendarItemActionListener.OnCalendarActionListener {
	final CalendarDayView view;

	CalendarAlertActionListener(CalendarDayView view) {
		this.view = view;
	}

	@Override
	public void onDelete(CalendarDetailBean bean, int position) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("", bean.getRemindId());
		// Passing true shows the progress dialog; the numbered handler branches hide it again when
		// the reply arrives.
		CalendarDayView.requestDeleteRemind(view.getContext(), view.dataHandler, true, params, bean,
				position);
	}

	@Override
	public void onAmend(CalendarDetailBean bean,int position) {
		view.alertListView.closeAllItems();
		view.selectedDetail = bean;
		Intent intent = new Intent(view.activity, CBWebviewActivity.class);
		JSONObject json = new JSONObject();
		JSONObject json_data = new JSONObject();
		// If any put throws, the catch below swallows it and no page opens, although the rows were
		// already closed and selectedDetail already set.
		try {
			json.put("", bean.getRemindId());
			json.put("REMINDTYPE", bean.getRemindType());// REMINDTYPE
			json.put("REMINDNAME", "");// REMINDNAME
			json.put("MONEY", bean.getMoney());// MONEY
			json.put("CURRDATE", bean.getCurrentDate());// CURRDATE
			LoggerUtil.debug("fyghaha-----bean.getCurrentDate()---->:", bean.getCurrentDate());
			json.put("ISOPEN", bean.getIsWXOpen());// ISOPEN
			json.put("REMARK", bean.getRemark());// REMARK
			json.put("LINKNAME", bean.getLinkName());// LINKNAME
			json.put("data", json_data);
			intent.putExtra("param", json.toString());
			LoggerUtil.debug("",json.toString());

			intent.putExtra("url", "MBFinancialCalendar/UpdateRemind.html");
			intent.putExtra("title", "");
			view.activity.startActivity(intent);
		} catch (JSONException ex) {
		}
	}
}
