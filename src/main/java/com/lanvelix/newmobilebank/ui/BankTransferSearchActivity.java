/*
 * Lets the user set search conditions in a panel that slides in from the right. The protocol,
 * account type and query type rows open BankTransferResultActivity for a choice, and the two date
 * rows toggle inline date wheels. Each choice comes back in onActivityResult, where the result
 * code picks which label to fill, and a 404 from the chooser closes this panel too. The two wheels
 * share one DateWheelPicker field, so each toggle closes the other picker first and only one is
 * open at a time.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.ui.view.timewheel.DateWheelPicker;
import com.garretor.bank.mobile.R;

import java.util.Calendar;

/**
 * Sliding search panel for bank transfer protocols.
 */
public class BankTransferSearchActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rightLayout;
	private LinearLayout slidingMenu;
	private TextView searchTypeText;
	private TextView accountTypeText;
	private TextView protocolText;
	private RelativeLayout accountTypeLayout;
	private RelativeLayout protocolLayout;
	private RelativeLayout startTimeLayout;
	private RelativeLayout endTimeLayout;
	private TextView startTimeText;
	private TextView endTimeText;
	/**
	 * Holds the wheel of whichever date picker opened last; closing a picker reads its date from
	 * here.
	 */
	private DateWheelPicker timeWheel;
	/**
	 * These flags track which inline wheel is visible; the two toggles keep at most one of them
	 * true.
	 */
	private	boolean startPickerShown = false;
	private boolean endPickerShown = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_transfer_search_activity);
		initUI();
		bindClickListeners();
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			DialogCenter.showTwoButtonDialog(BankTransferSearchActivity.this, (String) msg.obj, "", null, null);
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	@Override
	protected void initUI() {
		super.initUI();
		rightLayout = (RelativeLayout) findViewById(R.id.rightlayout);
		protocolLayout = (RelativeLayout) findViewById(R.id.search_protocol_layout);
		accountTypeLayout = (RelativeLayout) findViewById(R.id.search_acctype_layout);
		startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
		endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);

		slidingMenu = (LinearLayout) findViewById(R.id.sliding_menu);
		searchTypeText = (TextView) findViewById(R.id.tv_search_type);
		protocolText = (TextView) findViewById(R.id.tv_protocol);
		accountTypeText = (TextView) findViewById(R.id.tv_acctype);
		startTimeText = (TextView) findViewById(R.id.start_time_text);
		endTimeText = (TextView) findViewById(R.id.end_time_text);
		slidingMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in_keep));
	}

	public void bindClickListeners() {
		protocolLayout.setOnClickListener(this);
		accountTypeLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
	}

	// Shows the start date wheel, or hides it and takes over the picked date
	public void toggleStartTimePicker() {
		// Closing the end picker first stores its date in endTimeText while timeWheel still refers
		// to that wheel, before a new wheel replaces it.
		if (endPickerShown) {
			toggleEndTimePicker();
		}
		View view = (View) findViewById(R.id.start_time_wheel);
		if (startPickerShown == true) {	
			if (timeWheel != null) {
				String date = timeWheel.getDateString();
				startTimeText.setText(date);
			}
			view.setVisibility(View.GONE);
			startPickerShown = false;
		} else {
			// A new wheel is built over the view each time the picker opens.
			timeWheel = new DateWheelPicker(this, view);
			view.setVisibility(View.VISIBLE);
			startPickerShown = true;
			// The wheel is seeded from today's date. Calendar.MONTH counts from 0, so in March
			// month is 2 and the month wheel gets 1 and 2.
			Calendar calendar = Calendar.getInstance();
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			timeWheel.resetYearWheel(0);
			timeWheel.resetMonthWheel(month - 1, month);
			timeWheel.resetDayWheel(day, 0);
		}

	}
	// Shows the end date wheel, or hides it and takes over the picked date
	public void toggleEndTimePicker() {
		// Mirrors toggleStartTimePicker: an open start picker is closed and its date stored before
		// this one opens.
		if (startPickerShown) {
			toggleStartTimePicker();
		}
		View view = (View) findViewById(R.id.end_time_wheel);
		if (endPickerShown == true) {
			if (timeWheel != null) {
				String date = timeWheel.getDateString();
				endTimeText.setText(date);
			}
			view.setVisibility(View.GONE);
			endPickerShown = false;
		} else {
			endPickerShown = true;
			view.setVisibility(View.VISIBLE);
			timeWheel = new DateWheelPicker(this, view);
			Calendar calendar = Calendar.getInstance();
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			timeWheel.resetYearWheel(0);
			timeWheel.resetMonthWheel(month - 1, month);
			timeWheel.resetDayWheel(day, 0);
		}
	}

	// A touch left of the sliding panel closes it
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getX();
			// This uses the same edge test as the chooser panel: the left edge is screen width
			// minus rightLayout's width, and a press at or left of it finishes the activity.
			if (x <= (screenWidth - rightLayout.getWidth())) {
				finish();
			}

		default:
			break;
		}
		// Every touch is consumed, whether it lands inside the panel or not.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Every chooser is launched with request code 100, so only the result code sent back tells
		// the answers apart.
		Intent resultIntent = new Intent(this, BankTransferResultActivity.class);
		Animation animation = AnimationUtils.loadAnimation(BankTransferSearchActivity.this,
			R.anim.slide_right_out_keep);
		switch (v.getId()) {
		case R.id.search_protocol_layout:
		    resultIntent.putExtra("type", 1);
		    resultIntent.putExtra("title", "协议状态");
		    startActivityForResult(resultIntent, 100);
			// The panel plays its slide-out animation as the chooser starts.
			slidingMenu.startAnimation(animation);
			break;
		case R.id.search_acctype_layout:
		    resultIntent.putExtra("type", 2);
		    resultIntent.putExtra("title", "账户类型");
		    startActivityForResult(resultIntent, 100);
			slidingMenu.startAnimation(animation);
			break;
		case R.id.start_time_layout:
			toggleStartTimePicker();
			break;
		case R.id.end_time_layout:
			toggleEndTimePicker();
			break;
		case R.id.search_type_layout:
				resultIntent.putExtra("type", 3);
				resultIntent.putExtra("title", "查询类型");
				startActivityForResult(resultIntent, 100);
			slidingMenu.startAnimation(animation);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The panel slides back in on every return, whatever the result.
		Animation animation = AnimationUtils.loadAnimation(BankTransferSearchActivity.this,
			R.anim.slide_right_in_keep);
		slidingMenu.startAnimation(animation);
		// A chooser left with the back key sets no result, so data is null and no label changes.
		if (data != null) {
			String resultData = data.getStringExtra("data");
			if (resultCode == 100) {
				protocolText.setText(resultData);
			} else if (resultCode == 200) {
				accountTypeText.setText(resultData);
			} else if (resultCode == 300) {
				searchTypeText.setText(resultData);
			} else if (resultCode == 404) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
