/*
 * Collects overseas-payee query criteria on a sliding panel and hands them to a pending task
 * callback. initUI sets the start and end date texts from a stored system time, and two lazily
 * built DatePicker2 wheels edit those texts. Of the two wheels, at most one is open at a time. A
 * tap on the query type row opens OverseaPayeeQueryResultActivity for result. The reply,
 * "id:name", sets queryType and shows or hides the date rows. Confirm checks the date span and
 * order, builds a request map, and passes it to the task in Parameters.taskMap under the current
 * temp task id before closing.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;
import com.sm.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OverseaPayeeQueryActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oversea_payee_query_activity);
		initUI();
		initListener();
	}

	@Override
	protected void initUI() {

		endTimeView = findViewById(R.id.v_endtime);
		queryTypeLayout = (RelativeLayout) findViewById(R.id.query_type_layout);
		startDateLayout = (RelativeLayout) findViewById(R.id.start_date_layout);
		endDateLayout = (RelativeLayout) findViewById(R.id.end_date_layout);
		queryTypeText = (TextView) findViewById(R.id.tv_date_query);
		startDateText = (TextView) findViewById(R.id.tv_start_date);
		endDateText = (TextView) findViewById(R.id.tv_end_date);
		startWheel = (View) findViewById(R.id.start_time_wheel);
		endWheel = findViewById(R.id.end_time_wheel);
		confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);
		rightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
		sliding_menu = (LinearLayout) findViewById(R.id.sliding_menu);
		sliding_menu.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in_keep));
		startTimeView = findViewById(R.id.v_starttime);
		// Stored system time with default ""; it seeds both initial dates and the maximum date.
		sysTime = PhoneUtil.getValueFromSharedPreferences("sysTime", "");
		Logger.error("OverseaPayeeQueryActivity", sysTime);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Start comes from shiftDate with offset 1 and end from offset 0; both are shown as
		// yyyy-MM-dd text, which the confirm checks later read back.
		Date startDate = DatePicker2.shiftDate(sysTime, 1, true);
		Date endDate = DatePicker2.shiftDate(sysTime, 0, true);
		String startDateS = simpleDateFormat.format(startDate);
		String endDateS = simpleDateFormat.format(endDate);
		startDateText.setText(startDateS);
		endDateText.setText(endDateS);
		// Called on the class, not on either picker instance, and before any picker exists.
		DatePicker2.setMaxDate(sysTime);
		super.initUI();
	}

	/**
	 * Together these flags keep at most one wheel open: each toggle first closes the other one if
	 * it is shown.
	 */
	private boolean startPickerShown = false;
	private boolean endPickerShown = false;

	/**
	 * Closing copies the wheel's selected date into the text; opening builds the picker once,
	 * seeded from the current text, and later only resets it with setDate. The call to
	 * toggleEndPicker cannot recurse back, because the start flag is still false at that point.
	 */
	public void toggleStartPicker() {
		if (endPickerShown) {
			toggleEndPicker();
		}

		if (startPickerShown) {

			if (startPicker != null) {
				String selectTime = startPicker.getSelectedDate();
				startDateText.setText(selectTime);
			}
			startWheel.setVisibility(View.GONE);
			startPickerShown = false;
		} else {
			if (startPicker == null) {
				startPicker = new DatePicker2(this, startWheel,
						startDateText.getText().toString(), startDateText);
			} else {
				startPicker.setDate(startWheel, startDateText.getText()
						.toString());
			}
			startWheel.setVisibility(View.VISIBLE);

			startPickerShown = true;
		}
	}

	/**
	 * Mirror of toggleStartPicker for the end date; it closes an open start wheel first, so its
	 * date is saved before this wheel opens.
	 */
	public void toggleEndPicker() {
		if (startPickerShown) {
			toggleStartPicker();
		}

		if (endPickerShown) {

			if (endPicker != null) {
				String selectTime = endPicker.getSelectedDate();
				endDateText.setText(selectTime);
			}
			endWheel.setVisibility(View.GONE);
			endPickerShown = false;
		} else {
			if (endPicker == null) {
				endPicker = new DatePicker2(this, endWheel, endDateText
						.getText().toString(), endDateText);
			} else {
				endPicker.setDate(endWheel, endDateText.getText().toString());
			}
			endWheel.setVisibility(View.VISIBLE);

			endPickerShown = true;
		}
	}

	private void initListener() {

		queryTypeLayout.setOnClickListener(this);
		startDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replays the slide-in because the panel was animated out when the chooser was opened.
		sliding_menu.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in_keep));
		switch (resultCode) {
		case 101:
			// result is "id:name" of the chosen query type
			String queryType = data.getStringExtra("queryType");
			// The date-range entry has an empty id, so its reply ":name" splits into ["", name]
			// (length 2) and leaves queryType as "". A reply without a colon has length 1 and
			// changes nothing.
			String[] str = queryType.split(":");
			if (str.length > 1) {
				this.queryType = str[0];
				String queryTypeDes = str[1];
				queryTypeText.setText(queryTypeDes);
				// The date rows stay only for the entry whose name matches this text; any other
				// type hides the rows and both wheels.
				if ("指定日期明细查询".equals(queryTypeText.getText().toString())) {
					startDateLayout.setVisibility(View.VISIBLE);
					endDateLayout.setVisibility(View.VISIBLE);
					startTimeView.setVisibility(View.VISIBLE);
					endTimeView.setVisibility(View.VISIBLE);
				} else {
					startDateLayout.setVisibility(View.GONE);
					endDateLayout.setVisibility(View.GONE);
					startTimeView.setVisibility(View.GONE);
					endTimeView.setVisibility(View.GONE);
					startWheel.setVisibility(View.GONE);
					endWheel.setVisibility(View.GONE);
				}
			}
			break;
		// The chooser returns 404 when the user touches outside its panel, and this screen then
		// closes as well.
		case 404:
			finish();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn: {
			String startDate = startDateText.getText().toString();
			String endDate = endDateText.getText().toString();
			// The 90-day limit is applied only for the date-range type; other types skip it but
			// must still pass the order check below.
			if (DatePicker2.daysBetween(startDate, endDate) > 90
					&& "指定日期明细查询".equals(queryTypeText.getText().toString())) {
				DialogCenter.showMessageDialogWithAlert(this, "时间跨度大于90天");
			} else {
				if (DatePicker2.isNotAfter(startDate, endDate)) {
					try {
						Map<String, String> map = new HashMap<String, String>();
						map.put("STARTDATE", startDate);
						map.put("ENDDATE", endDate);
						if ("指定日期明细查询".equals(queryTypeText.getText()
								.toString())) {
							// The date-range type always sends an empty searchtype, so the dates
							// alone define the query.
							queryType = "";
						}
						map.put("searchtype", queryType);
						// The request is wrapped under "data" and passed to the task's success
						// callback. The task is then removed from taskMap, so the same id cannot
						// be answered twice.
						JSONObject requestData = ServiceRequestManager
								.getRequestData(map);
						JSONObject json = new JSONObject();
						json.put("data", requestData);
						Parameters.taskMap.get(
								ResponseBundle.getInstance().getTempTaskId())
								.success(json);
						Parameters.taskMap.remove(ResponseBundle.getInstance()
								.getTempTaskId());
					} catch (JSONException e) {

					}
					finish();
				} else {
					DialogCenter.showMessageDialogWithAlert(this,
							"结束日期必须大于等于开始日期");
				}
			}
		}
			break;
		case R.id.query_type_layout:

			// The current queryType is passed as "choosetype" so the chooser can pre-check that
			// row; its reply arrives in onActivityResult with resultCode 101.
			Intent i = new Intent(this, OverseaPayeeQueryResultActivity.class);
			Animation out = AnimationUtils.loadAnimation(this,
					R.anim.slide_right_out_keep);
			i.putExtra("title", "查询类型");
			i.putExtra("choosetype", queryType);

			this.startActivityForResult(i, 101);

			this.sliding_menu.startAnimation(out);

			break;
		case R.id.start_date_layout:

			// Taps are ignored while a picker reports isUpdating, so a wheel cannot be toggled in
			// the middle of an update.
			if (startPicker != null && startPicker.isUpdating()) {
				break;
			}

			toggleStartPicker();

			break;
		case R.id.end_date_layout:
			if (endPicker != null && endPicker.isUpdating()) {
				break;
			}

			toggleEndPicker();

			break;
		}
	}

	// a touch left of the sliding panel closes the screen
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The panel sits at the right edge, so left is the width not covered by it. For example,
		// with a 1080 px screen and an 800 px panel, a press at x ≤ 280 finishes. All events are
		// consumed by returning true.
		int left = getWindowManager().getDefaultDisplay().getWidth()
				- rightLayout.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if ((int) event.getX() <= left) {
				finish();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private TextView queryTypeText;
	private TextView startDateText;
	private TextView endDateText;
	private DatePicker2 startPicker;
	private DatePicker2 endPicker;
	private MyCommonButton confirm_btn;
	private RelativeLayout rightLayout;
	private LinearLayout sliding_menu;
	private View startWheel;
	private View endWheel;
	private RelativeLayout queryTypeLayout;
	/**
	 * Id of the chosen type; "" (the default) means the date-range type.
	 */
	private String queryType = "";
	private String endDate = "";
	private String keywordOfSearch = "";
	private String sysTime;
	private View startTimeView;
	private View endTimeView;

	private RelativeLayout startDateLayout;
	private RelativeLayout endDateLayout;
}
