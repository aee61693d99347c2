/*
 * Shows a year-month-day wheel picker whose range and starting selection come from the JSON "date"
 * extra (StartTime, EndTime, SelectTime). When launched with isFromHtml, confirm sends the chosen
 * date to the callback stored in Parameters.taskMap under the taskId extra and then closes. initUI
 * must run before setupWheels, because the picker is built on the startTimeWheel view that initUI
 * looks up. Cancel, or a touch above the wheel panel, closes the screen without sending a result.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import org.json.JSONObject;

public class SelectClockActivity extends BaseActivity implements
		View.OnClickListener,View.OnTouchListener {

	private DatePicker2 timeWheel;// 日期滚轮
	private Button confirmButton;// 确定按钮
	private Button cancelButton;// 取消按钮
	private RelativeLayout rootLayout;//最底层的布局
	private LinearLayout clockLayout;//包含滚轮的布局
	private boolean fromHtml;
	private String taskId;
	private View startTimeWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_clock_activity);
		initUI();
		setupWheels();
	}

	private void setupWheels() {
		DatePicker2 d;
		try {
			Intent intent = this.getIntent();
			fromHtml = intent.getBooleanExtra("isFromHtml", false);
			taskId = intent.getStringExtra("taskId");

			String jsonDate = intent.getStringExtra("date");
			
			// A null or malformed "date" extra throws here; the catch only logs it, so timeWheel
			// stays null and confirm then does nothing.
			JSONObject jDate = new JSONObject(jsonDate);
			String startTime = (String) jDate.get("StartTime");

			String endTime = (String) jDate.get("EndTime");
			String key = (String) jDate.get("SelectTime");
			
			timeWheel= new DatePicker2(this, startTimeWheel,key, null);
			d=timeWheel;
			//在此处传入日期范围
			DatePicker2.setDateRange(endTime, startTime);
			d.getYearWheel().setSelectedTextColor(Color.BLACK);
			d.getMonthWheel().setSelectedTextColor(Color.BLACK);
			d.getDayWheel().setSelectedTextColor(Color.BLACK);
			// -1 is the int value of opaque white (0xFFFFFFFF), so the shadow runs from white to
			// dark grey.
			d.getYearWheel().setShadowColors(-1,0xFF333333);
			d.getMonthWheel().setShadowColors(-1,0xFF333333);
			d.getDayWheel().setShadowColors(-1,0xFF333333);
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}

	}

	@Override
	protected void initUI() {
		super.initUI();
		confirmButton = (Button) findViewById(R.id.btn_confim);
		cancelButton = (Button) findViewById(R.id.btn_cancle);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		rootLayout=(RelativeLayout) findViewById(R.id.layout);
		clockLayout=(LinearLayout) findViewById(R.id.clock_layout);
		rootLayout.setOnTouchListener(this);
		
		startTimeWheel = findViewById(R.id.start_time_wheel);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confim:
			// Confirm is ignored unless the screen was opened with isFromHtml, since only then is
			// a taskMap callback expected.
			if (!fromHtml) return;
			// Confirm is also ignored while the picker reports isUpdating, so a value is never
			// read in the middle of an update.
			if (timeWheel == null || timeWheel.isUpdating()) {
			    return;
			}

			try {
				String date = timeWheel.getSelectedDate();
				
				JSONObject jsonObject = new JSONObject();
				JSONObject data = new JSONObject();
				
				jsonObject.put("Time", date);
				// The callback receives {"data":{"Time":<selected date>}}.
				data.put("data", jsonObject);
				
				// If taskId has no entry, get returns null; the NullPointerException is caught and
				// logged, and the screen stays open.
				Parameters.taskMap.get(taskId).success(data);
				// The entry is removed after its callback runs, so each task receives at most one
				// result.
				Parameters.taskMap.remove(taskId);
				finish();
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}

			break;
		case R.id.btn_cancle:
			finish();
			break;
		default:
			break;
		}

	}

	/* 点击滚轮外部时关闭页面 */

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height=getWindowManager().getDefaultDisplay().getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int y=(int) event.getY();
			// Any touch at or above the panel's top edge closes the screen, treating the panel as
			// bottom-aligned; with height 1920 and a 600-pixel panel, any y up to 1320 closes it.
			if (y <= (height-clockLayout.getHeight())) {
				finish();
			}
			break;

		default:
			break;
		}
		// Returning true for every event, including ACTION_DOWN, consumes the whole touch sequence
		// on the root layout.
		return true;
	}
}
