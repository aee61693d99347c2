/*
 * Lets the user pick a start and end date with two wheel pickers and hands the chosen range, plus
 * the entered id, back to a pending task. Both wheels share the visibility flags, and opening one
 * wheel first closes the other, which copies that wheel's selected date into its text view. On
 * confirm, onClick checks the span and the order through DatePicker2 and builds the request data
 * with ServiceRequestManager. It wraps that data under "data", passes it to the task stored in
 * Parameters.taskMap under ResponseBundle's temp task id, removes that entry and finishes.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceDetailQueryActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout startTimeLayout;
	private RelativeLayout endTimeLayout;
	private TextView insuranceIdText;
	private TextView startTimeText;
	private TextView endTimeText;
	/**
	 * At most one of these flags is true, because each toggle method closes the other wheel first
	 * if it is open.
	 */
	private boolean startWheelVisible = false;
	private boolean endWheelVisible = false;
	private DatePicker2 startTimeWheel;
	private DatePicker2 endTimeWheel;
	private MyCommonButton confirmButton;
	Animation slideOutAnimation;
	Animation slideInAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		// Both animations are loaded once, and fill-after keeps each one's final frame on screen
		// after it ends.
		slideOutAnimation.setFillAfter(true);
		slideInAnimation.setFillAfter(true);
		initViews();
	}

	public void initViews() {
		this.setContentView(R.layout.insurance_detail_query_activity);
		findViewById(R.id.empty_space).setOnTouchListener(
				new InsuranceTouchListener(this));
		confirmButton = (MyCommonButton) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
		insuranceIdText = (TextView) findViewById(R.id.et_insuranceId);
		startTimeText = ((TextView) findViewById(R.id.start_time_text));
		endTimeText = ((TextView) findViewById(R.id.end_time_text));
		startTimeLayout = ((RelativeLayout) findViewById(R.id.start_time_layout));
		endTimeLayout = ((RelativeLayout) findViewById(R.id.end_time_layout));
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		// These defaults fill both texts before any wheel exists, and each wheel later reads its
		// text as its starting value.
		String earlyDate = DatePicker2.getShiftedDate(5, -30);
		startTimeText.setText(earlyDate);
		String todayDate = DatePicker2.getShiftedDate(0, 0);
		endTimeText.setText(todayDate);
		// The limit is set through a static call on DatePicker2 rather than on either wheel, using
		// today's value from getShiftedDate(0, 0).
		DatePicker2.setMaxDate(DatePicker2.getShiftedDate(0, 0));
	}

	public void toggleStartTimeWheel() {
		// Closing the end wheel here cannot recurse back, because its own check then sees
		// startWheelVisible as false.
		if (endWheelVisible) {
			toggleEndTimeWheel();
		}
		View wheelLayout = findViewById(R.id.start_time_wheel);
		// Closing commits the wheel's selected date to the text, while opening leaves the text
		// alone until the next close.
		if (startWheelVisible) {
			if (startTimeWheel != null) {
				String date = startTimeWheel.getSelectedDate();
				startTimeText.setText(date);
			}
			wheelLayout.setVisibility(View.GONE);
			startWheelVisible = false;
		} else {
			// The wheel is created on first open and seeded from the current text, and later opens
			// reset it to the text through setDate.
			if (startTimeWheel == null) {
				startTimeWheel = new DatePicker2(this, wheelLayout,
						startTimeText.getText().toString(), startTimeText);
			} else {
				startTimeWheel.setDate(wheelLayout, startTimeText.getText()
						.toString());
			}
			wheelLayout.setVisibility(View.VISIBLE);
			startWheelVisible = true;
		}
	}

	public void toggleEndTimeWheel() {
		if (startWheelVisible) {
			toggleStartTimeWheel();
		}
		View wheelLayout = findViewById(R.id.end_time_wheel);
		// The end wheel follows the same close-and-commit rule, except that the end text view is
		// looked up again instead of read from endTimeText.
		if (endWheelVisible) {
			if (endTimeWheel != null) {
				String date = endTimeWheel.getSelectedDate();
				((TextView) findViewById(R.id.end_time_text)).setText(date);
			}
			wheelLayout.setVisibility(View.GONE);
			endWheelVisible = false;
		} else {
			if (endTimeWheel == null) {
				endTimeWheel = new DatePicker2(this, wheelLayout, endTimeText
						.getText().toString(), endTimeText);
			} else {
				endTimeWheel.setDate(wheelLayout,
						endTimeText.getText().toString());
			}
			wheelLayout.setVisibility(View.VISIBLE);
			endWheelVisible = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			String startDate = startTimeText.getText().toString();
			String endDate = endTimeText.getText().toString();
			// The span is checked before the order: a span of 365 days passes, and 366 shows the
			// alert and stops.
			if (DatePicker2.daysBetween(startDate, endDate) > 365) {
				DialogCenter.showMessageDialogWithAlert(
						InsuranceDetailQueryActivity.this, "时间跨度大于一年");
				return;
			}
			if (DatePicker2.isNotAfter(startDate, endDate)) {
				// If no task is stored under the temp id, nothing is sent but the screen still
				// finishes.
				if (Parameters.taskMap
						.get(ResponseBundle.getInstance().getTempTaskId()) != null) {
					Map<String, String> execParams = new HashMap<String, String>();
					execParams.put("UNIQID", insuranceIdText.getText()
							.toString());

					execParams.put("STARTDATE", startTimeText.getText()
							.toString());
					execParams.put("ENDDATE", endTimeText.getText().toString());
					try {
						JSONObject data = ServiceRequestManager
								.getRequestData(execParams);
						JSONObject retObj = new JSONObject();
						retObj.put("data", data);
						Parameters.taskMap
								.get(ResponseBundle.getInstance()
										.getTempTaskId()).success(retObj);
						// The entry is removed after success, so the task is called once for this
						// id.
						Parameters.taskMap.remove(ResponseBundle.getInstance()
								.getTempTaskId());
					} catch (JSONException e) {
						// On a JSON error the task is neither called nor removed, yet finish still
						// runs below.
						LoggerUtil.exception(e);
					}
				}
				finish();
			} else {
				DialogCenter.showMessageDialogWithAlert(
						InsuranceDetailQueryActivity.this, "结束日期必须大于等于开始日期");
			}
			break;
		case R.id.start_time_layout:
			// A tap on a row is ignored while its wheel reports that it is updating, so the toggle
			// cannot interrupt it.
			if (startTimeWheel == null || !startTimeWheel.isUpdating()) {
				toggleStartTimeWheel();
			}
			break;
		case R.id.end_time_layout:
			if (endTimeWheel == null || !endTimeWheel.isUpdating()) {
				toggleEndTimeWheel();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever result comes back, the sliding_menu view plays the slide-in animation again.
		findViewById(R.id.sliding_menu).startAnimation(slideInAnimation);
	}

}
