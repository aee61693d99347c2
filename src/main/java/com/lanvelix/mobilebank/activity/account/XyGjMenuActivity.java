/*
 * Lets the user pick a start and end date and hands them back to a waiting task. initData seeds
 * both date fields from the intent's JSON or from the system date, and limits the pickers to a
 * window ending 365 days back. Two text watchers tie the fields together, so changing one may
 * rewrite the other. Tapping a date row toggles its wheel, and at most one wheel is open at a
 * time. Confirm checks the order of the dates, passes them to the callback stored in
 * Parameters.taskMap under the intent's taskId, removes that entry and closes the screen.
 */
package com.lanvelix.mobilebank.activity.account;

import java.util.Calendar;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.activity.account.BigMoneyMenuActivity.DateUtils;
import com.lanvelix.mobilebank.activity.account.DealDetailSearchActivity.Time;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.MyTextWatcher;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class XyGjMenuActivity extends BaseActivity{
	private SelectItemView id_query_condition;
	private MyCommonButton confirm_btn;
	
	/**
	 * 起始日期
	 */
	private TextView tv_startTime;
	/**
	 * 结束日期
	 */
	private TextView tv_endTime;
	/**
	 * 起始日期布局
	 */
	private RelativeLayout start_time_layout;
	/**
	 * 结束日期布局
	 */
	private RelativeLayout end_time_layout;
	/**
	 * 起始日期滚轮是否显示
	 */
	private boolean isStartTimeShowed;
	/**
	 * 结束日期滚轮是否显示
	 */
	private boolean isEndTimeShowed;
	/**
	 * 开始时间日历表
	 */
	private DatePicker2 mStartTimeScollViewUtil = null;
	/**
	 * 结束时间日历表
	 */
	private DatePicker2 mEndTimescollViewUtil = null;
	/**
	 *  当前日期
	 */
	public static String mToday = null;
	
	/**
	 * 当前系统时间
	 */
	private Time time = new Time();
	
	/**
	 * Key into Parameters.taskMap; when it is empty, confirm closes the screen without reporting
	 * the dates.
	 */
	private String mTaskId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xygj_menu);
		initUI();
		initData();
	}

	/**
	 * The picker window runs from 365 days before the current date up to that date; for example, a
	 * current date of day 400 gives a lower bound of day 35.
	 */
	private void initData() {
		mTaskId=getIntent().getStringExtra("taskId");
		String data=getIntent().getStringExtra("data");
		boolean datesGiven = false;
		if(!TextUtils.isEmpty(data)){
			try {
				JSONObject jsonObject=new JSONObject(data);
				String startDate=jsonObject.optString("STARTDATE");
				String endDate=jsonObject.optString("ENDDATE");
				String systime=jsonObject.optString("SYSTIME");
				
				// A SYSTIME from the data replaces the Time object's system time; otherwise the
				// window is built from the Time object's existing system time.
				if(!TextUtils.isEmpty(systime)){
					String currentymd = DateUtils.parseTime(systime);
					time.setSysTime(currentymd);
					String dateAgo = DateUtils.getCalendarTime(time, Calendar.DAY_OF_MONTH, -365);
					DatePicker2.setDateRange(currentymd, dateAgo);
					DateUtils.initMinAndMaxTime(currentymd, dateAgo);
				}else {
					String dateAgo = DateUtils.getCalendarTime(time, Calendar.DAY_OF_MONTH, -365);
					String currentymd = time.getSysTimeStr();
					DatePicker2.setDateRange(currentymd, dateAgo);
					DateUtils.initMinAndMaxTime(currentymd, dateAgo);
				}
				
				// Defaults are used only when both dates are missing; if just one is present, both
				// are still parsed and set.
				if(TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)){
					
				}else{
					// Each setText fires the matching MyTextChangeListener, so the start is
					// written first and the end watcher, running second, can still move it.
					tv_startTime.setText(DateUtils.parseTime(startDate));
					tv_endTime.setText(DateUtils.parseTime(endDate));
					datesGiven = true;
				}
			} catch (JSONException e) {
			}
		}else{
			// Without any data, the system time is set from the Time object's own date before the
			// window is computed.
			time.setSysTime(time.getDate());
			String dateAgo = DateUtils.getCalendarTime(time, Calendar.DAY_OF_MONTH, -365);
			String currentymd = time.getSysTimeStr();
			DatePicker2.setDateRange(currentymd, dateAgo);
			DateUtils.initMinAndMaxTime(currentymd, dateAgo);
		}
		
		// When no dates are passed in, the end date shows today and the start date shows 100 days
		// earlier. For example, an end of day 200 gives a start of day 100.
		if(!datesGiven){
			String hundredDaysAgo = DateUtils.getCalendarTime(time, Calendar.DAY_OF_MONTH, -100);
			tv_startTime.setText(hundredDaysAgo);
			tv_endTime.setText(time.getSysTimeStr());
		}
	}

	@Override
	protected void initUI() {
		// Any touch outside the panel closes the screen, and returning false leaves the touch
		// unconsumed.
		findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		
		confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
		
		//条件查询
		id_query_condition = (SelectItemView) findViewById(R.id.id_query_condition);
		id_query_condition.setSelectItemView("条件查询","");
		id_query_condition.setArrowsVisible(View.GONE);
		id_query_condition.setItemTextSize(20);
		
		// 日期
		tv_startTime = (TextView) findViewById(R.id.start_time_text);
		tv_endTime = (TextView) findViewById(R.id.end_time_text);
		start_time_layout = (RelativeLayout) findViewById(R.id.start_time_layout);
		end_time_layout = (RelativeLayout) findViewById(R.id.end_time_layout);
		start_time_layout.setOnClickListener(this);
		end_time_layout.setOnClickListener(this);
		// These watchers are what keep the two dates linked while the user edits either one.
		tv_startTime.addTextChangedListener(new MyTextChangeListener(MyTextChangeListener.START));
		tv_endTime.addTextChangedListener(new MyTextChangeListener(MyTextChangeListener.END));
		
	}
	
	@Override
	public void viewClickListener(View v){
		switch (v.getId()) {
		case R.id.confirm_btn:{
			
			String startDte = tv_startTime.getText().toString();
			String endDate = tv_endTime.getText().toString();
			// 判断传入两个字符串的大小(等于或大于）
			// 条件：时间不为空
			if(!TextUtils.isEmpty(startDte) && !TextUtils.isEmpty(endDate)) {
				if(DatePicker2.isNotAfter(startDte, endDate)){
				}else{
					DialogCenter.showMessageDialogWithAlert(this, "结束日期必须大于等于开始日期");
					break;
				}
			}	
			// This is evaluated again even when a field is empty, and this result alone decides
			// whether the dates are reported.
			boolean isCurrents = DatePicker2.isNotAfter(startDte, endDate);
			
			if(isCurrents == true) {
				try{
					if(TextUtils.isEmpty(mTaskId)){
						
					}else{
						// The callback receives {"data":{"STARTDATE":start,"ENDDATE":end}}.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("STARTDATE", startDte);
						jsonObject.put("ENDDATE", endDate);
						try{
							JSONObject success = new JSONObject();
							success.put("data", jsonObject);
							Parameters.taskMap.get(mTaskId).success(success);
							// Removing the entry after success means a task id is answered at most
							// once.
							Parameters.taskMap.remove(mTaskId);
						}catch(JSONException e){
							LoggerUtil.exception(e);
						}
					}
				}catch(Exception e) {
					LoggerUtil.exception(e);
				}
				
				// The screen closes whether or not a callback was found for the task id.
				finish();
			}else {	
				DialogCenter.showMessageDialogWithAlert(this, "结束日期必须大于等于开始日期");
			}
			break;
		}
		
		case R.id.start_time_layout:// 显示或隐藏日历表
			// A tap is ignored while an existing start picker reports that it is updating.
			if(mStartTimeScollViewUtil == null || !mStartTimeScollViewUtil.isUpdating()) {
				String end = tv_endTime.getText().toString();
				if(!TextUtils.isEmpty(end)){
				}
				showOrHideStartTimeWheel();
			}
			break;
			
		case R.id.end_time_layout:// 显示或隐藏日历表
			if(mEndTimescollViewUtil == null || !mEndTimescollViewUtil.isUpdating()) {
				String start = tv_startTime.getText().toString();
				if(!TextUtils.isEmpty(start)){
				}
				showOrHideEndTimeWheel();
			}
			break;
			
		default:
			break;
		}
	}
	
	class MyTextChangeListener extends MyTextWatcher {
		static final int START = 1;
		static final int END = 2;			
		Time time = new Time();
		int who;
		/**
		 * who is START or END and selects which field this watcher guards.
		 */
		public MyTextChangeListener(int who){
			this.who = who;
		}
		@Override
		public void afterTextChanged(Editable s) {
			String input = s.toString();
			// This Time shadows the activity's field and is reset from the input on every call,
			// since the branches below shift it with add.
			time.set(input);
			if(END == who){
				String start = tv_startTime.getText().toString();
				Time startTime = new Time(start);
				// The start becomes 100 days before the new end when the start's directionTo that
				// end is negative; otherwise it is compared with the end minus 100 days and
				// replaced only when directionTo is positive.
				if(startTime.directionTo(time) < 0) {
					tv_startTime.setText(DateUtils.getCalendarTimeInLimit(time, Calendar.DAY_OF_MONTH, -100));
				}else {
					time.add(Calendar.DAY_OF_MONTH, -100);
					if(startTime.directionTo(time) > 0) {
						// Setting the start here fires the start watcher in turn.
						tv_startTime.setText(DateUtils.getCalendarTimeInLimit(time));
					}
				}
			}else if(START == who){
				String end = tv_endTime.getText().toString();
				Time endTime = new Time(end);
				// Mirrors the END branch with +100 days: the end is moved when the end's
				// directionTo the new start is positive, or else when directionTo the start plus
				// 100 days is negative.
				if(endTime.directionTo(time) > 0) {
					tv_endTime.setText(DateUtils.getCalendarTimeInLimit(time, Calendar.DAY_OF_MONTH, 100));
				}else {
					time.add(Calendar.DAY_OF_MONTH, 100);
					if(endTime.directionTo(time) < 0) {
						tv_endTime.setText(DateUtils.getCalendarTimeInLimit(time));
					}
				}
			}
		}
	}
	
	public void showOrHideStartTimeWheel() {
		// Closing the other wheel first keeps at most one wheel visible, which also stops the two
		// toggles from calling each other more than once.
		if(isEndTimeShowed) {
			showOrHideEndTimeWheel();
		}
		
		View view = findViewById(R.id.start_time_wheel);
		if(isStartTimeShowed) {
			if(mStartTimeScollViewUtil != null) {
				// Closing the wheel copies its selected date into the field, which fires that
				// field's watcher.
				String dataStr = mStartTimeScollViewUtil.getSelectedDate();
				tv_startTime.setText(dataStr);
			}
			view.setVisibility(View.GONE);
			isStartTimeShowed = false;
			
		}else {
			String dateStr = tv_startTime.getText().toString();
			if(TextUtils.isEmpty(dateStr)) {
				// An empty start field opens the wheel at 30 days before the system date.
				dateStr = DateUtils.getCalendarTime(time, Calendar.DAY_OF_MONTH, -30);
			}
			// The picker is built on first use and is then reused through setDate.
			if(mStartTimeScollViewUtil == null) {
				mStartTimeScollViewUtil = new DatePicker2(XyGjMenuActivity.this, view, dateStr, tv_startTime);
			}else {
				mStartTimeScollViewUtil.setDate(view, dateStr);
			}
			view.setVisibility(View.VISIBLE);
			isStartTimeShowed = true;
		}
	}
	
	
	public void showOrHideEndTimeWheel() {
		// Same exclusion as in showOrHideStartTimeWheel.
		if(isStartTimeShowed) {
			showOrHideStartTimeWheel();
		}
		
		View view = findViewById(R.id.end_time_wheel);
		if(isEndTimeShowed) {
			if(mEndTimescollViewUtil != null) {
				String dataStr = mEndTimescollViewUtil.getSelectedDate();
				tv_endTime.setText(dataStr);
			}
			view.setVisibility(View.GONE);
			isEndTimeShowed = false;
		}else {
			String dateStr = tv_endTime.getText().toString();
			if(TextUtils.isEmpty(dateStr)) {
				// An empty end field opens the wheel at the system date.
				dateStr = time.getSysTimeStr();
			}
			if(mEndTimescollViewUtil == null) {
				mEndTimescollViewUtil = new DatePicker2(XyGjMenuActivity.this, view, dateStr, tv_endTime);
			}else {
				mEndTimescollViewUtil.setDate(view, dateStr);
			}
			view.setVisibility(View.VISIBLE);
			isEndTimeShowed = true;
		}
	}
}
