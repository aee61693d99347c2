/*
 * Opens the calendar settings web page in CBWebviewActivity when the title's settings button is
 * clicked. It builds a JSON parameter holding the client type and an empty data object, and starts
 * the activity from the owning layout's activity together with the page path and title.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Intent;
import android.view.View;

import com.lanvelix.newmobilebank.ui.CBWebviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CalendarSettingClickListener implements View.OnClickListener
{
	private final CalendarBaseLayout	outer;

	/**
	 * @param outer
	 */
	CalendarSettingClickListener(CalendarBaseLayout outer)
	{
		this.outer = outer;
	}

	@Override
	public void onClick(View v)
	{
		// The owning layout's activity field must be non-null by the time of the click, because it
		// is both the Intent's context and the starter.
		Intent intent = new Intent(this.outer.activity,
				CBWebviewActivity.class);
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonParam = new JSONObject();
		try
		{
			jsonObj.put("ClientType", "android");
			jsonObj.put("data", jsonParam);

			intent.putExtra("param", jsonObj.toString());
			intent.putExtra("url", "MBFinancialCalendar/CalendarSet.html");
			intent.putExtra("title", "日历设置");

			// Reached only if building the JSON succeeded; on a JSONException no page is opened.
			this.outer.activity.startActivity(intent);
		}
		catch (JSONException e)
		{

		}
	}
}
