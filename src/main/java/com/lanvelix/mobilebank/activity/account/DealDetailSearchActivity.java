/*
 * Shows a slide-in search panel where the user picks a date range, a deal type and a deal channel,
 * then hands those conditions back through a task callback instead of an activity result. onCreate
 * wires the views, and initData fills the option lists and any preset dates from the JSON "data"
 * extra of the launching intent. Type and channel are chosen in DetailResultListActivity, which is
 * launched for result with the clicked view's id as request code; onActivityResult stores the
 * Entry it returns. Confirm, or a one- or three-month shortcut, runs qurey, which checks the range
 * and passes a JSON object to the task stored under taskId in Parameters.taskMap, then removes
 * that task and closes the screen. The nested Time class holds the calendar that the shortcuts
 * count back from.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.mobilebank.activity.account.BigMoneyMenuActivity.DateUtils;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity.Entry;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity.EntryParser;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.garretor.bank.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailSearchActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Created the first time the end wheel opens and reused afterwards, so later openings only
	 * reload its date.
	 */
	private DatePicker2 mEndDatePicker;

	/**
	 * Tracks whether the start wheel is visible; the two toggle methods read each other's flag so
	 * that only one wheel stays open.
	 */
	private boolean isStartTimeShowed;

	TextView start_time_text;

	TextView end_time_text;

	private boolean isEndTimeShowed;

	private DatePicker2 mStartDatePicker;
	private View btn_three_month;
	private View btn_one_month;

	private Animation in;
	private Animation out;
	/**
	 * Key of the waiting callback in Parameters.taskMap; when it is empty or no task is stored
	 * under it, qurey still checks the dates but delivers nothing and the screen stays open.
	 */
	String mTaskId;

	SelectItemView id_deal_type;
	/**
	 * Current deal type choice: onClick passes its value as the preselected item to the list
	 * screen, and a confirmed search sends its name. It is replaced by the Entry the list screen
	 * returns.
	 */
	private Entry<?> dealTypeBean = new Entry<Object>();
	/**
	 * Options shown by the list screen, filled once in initData.
	 */
	private ArrayList<Entry<?>> listDealType = new ArrayList<Entry<?>>();

	SelectItemView id_deal_channel;
	private Entry<?> dealChannelBean = new Entry<Object>();
	private ArrayList<Entry<?>> listDealChannel = new ArrayList<Entry<?>>();
	private String todayDate;
	/**
	 * Reference date for the one- and three-month shortcuts, which move it back in place before
	 * formatting the start date.
	 */
	private final Time time = new Time();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_menu_search_layout);
		in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		in.setFillAfter(true);
		out.setFillAfter(true);
		// Touching the empty area beside the panel closes the screen; returning false leaves the
		// touch unconsumed.
		View emptySpack = findViewById(R.id.empty_space);
		emptySpack.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		SelectItemView selectItemView = (SelectItemView) findViewById(R.id.id_date_condition);
		selectItemView.setSelectItemView("查询条件", "");
		selectItemView.setItemTextSize(20);
		selectItemView.setArrowsVisible(View.GONE);

		start_time_text = (TextView) findViewById(R.id.menu_search_start_time_text);
		end_time_text = (TextView) findViewById(R.id.menu_search_end_time_text);

		findViewById(R.id.menu_search_start_time_layout).setOnClickListener(
				this);
		findViewById(R.id.menu_search_end_time_layout).setOnClickListener(this);
		btn_three_month = findViewById(R.id.btn_three_month);
		btn_three_month.setOnClickListener(this);
		btn_one_month = findViewById(R.id.btn_one_month);
		btn_one_month.setOnClickListener(this);
		findViewById(R.id.menu_search_confirm_btn).setOnClickListener(this);

		id_deal_channel = (SelectItemView) findViewById(R.id.id_deal_channel);
		id_deal_channel.setSelectItemView("交易渠道", "全部");
		id_deal_channel.setOnClickListener(this);

		id_deal_type = (SelectItemView) findViewById(R.id.id_deal_type);
		id_deal_type.setSelectItemView("交易种类", "全部");
		id_deal_type.setOnClickListener(this);
		Intent intent = getIntent();
		mTaskId = intent.getStringExtra("taskId");
		initData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Sizes the two shortcut buttons once the panel has a measured width, which is not yet
			// known in onCreate. For example, a 720 px panel with a 20 dp margin of 40 px gives
			// (720 - 160) / 2 = 280 px per button.
			int margin = Util.dip2px(this, 20);
			int width = ((findViewById(R.id.relativeLayout_right).getWidth() - margin * 4) / 2);
			ViewGroup.LayoutParams layoutParams = btn_one_month
					.getLayoutParams();
			// The same LayoutParams object is set on both buttons, so they share this width.
			layoutParams.width = width;
			btn_one_month.setLayoutParams(layoutParams);
			btn_three_month.setLayoutParams(layoutParams);
		}
	}

	private void initData() {

		// Defaults type and channel to the all option until the list screen returns a choice.
		dealTypeBean.setNameAndValue("全部", "0");
		dealChannelBean.setNameAsLabel("全部");

		// Fills both option lists from a fixed JSON array that holds one string per list.
		EntryParser.parseJsonEntries(
				"[\"0-全部,1-认购,2-提前支取,3-结清,4-其他\",\"-全部,1-柜面,2-非柜面\"]",
				listDealType, listDealChannel);

		// 截取传来的参数
		String data = getIntent().getStringExtra("data");
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String start = jsonObject
						.optString("startDate");
				String end = jsonObject
						.optString("endDate");
				todayDate = jsonObject.optString("today");
				String productCode = jsonObject
						.optString("PRDCODE");
				if (!TextUtils.isEmpty(productCode)) {
				}
				// Preset dates are shown unless both are empty; if only one is present, the other
				// is still passed through DateUtils.parseTime.
				if (!(TextUtils.isEmpty(start) && TextUtils.isEmpty(end))) {
					start_time_text.setText(DateUtils.parseTime(start));
					end_time_text.setText(DateUtils.parseTime(end));
				}
			} catch (JSONException e) {
			}
		}

		// A caller-supplied today goes to DateUtils.parseDate together with the shared time
		// object; without it, the date range is set through DatePicker2 instead, and time keeps
		// the device clock it took at construction.
		if (!TextUtils.isEmpty(todayDate)) {
			DateUtils.parseDate(DateUtils.parseTime(todayDate), time, true);
		} else {
			DatePicker2.setDateRange(DatePicker2.getShiftedDate(0, 0), null);
		}
	}

	/**
	 * Only one wheel is open at a time, so an open end wheel is closed first.
	 */
	public void showOrHideStartTimeWheel() {
		if (isEndTimeShowed) {
			showOrHideEndTimeWheel();
		}
		View timeView = findViewById(R.id.menu_search_start_time_wheel);
		// Closing commits the wheel's selection to the text view; opening loads the current text
		// into the wheel.
		if (isStartTimeShowed) {
			if (mStartDatePicker != null) {
				String date = mStartDatePicker.getSelectedDate();
				start_time_text.setText(date);
			}
			timeView.setVisibility(View.GONE);
			isStartTimeShowed = false;
		} else {
			// The picker is built from the current text on first opening; later openings reload
			// the text only when it is non-empty, so an empty field leaves the wheel where it was.
			if (mStartDatePicker == null) {
				mStartDatePicker = new DatePicker2(this, timeView,

				start_time_text.getText().toString(), start_time_text);
			} else {
				String string = start_time_text.getText().toString();
				if (!TextUtils.isEmpty(string)) {
					mStartDatePicker.setDate(timeView, string);
				}
			}
			timeView.setVisibility(View.VISIBLE);
			isStartTimeShowed = true;
		}
	}

	/**
	 * This mirrors showOrHideStartTimeWheel.
	 */
	public void showOrHideEndTimeWheel() {
		if (isStartTimeShowed) {
			showOrHideStartTimeWheel();
		}

		View timeView = findViewById(R.id.menu_search_end_time_wheel);
		if (isEndTimeShowed) {
			if (mEndDatePicker != null) {
				String date = mEndDatePicker.getSelectedDate();
				end_time_text.setText(date);
			}
			timeView.setVisibility(View.GONE);
			isEndTimeShowed = false;
		} else {
			if (mEndDatePicker == null) {
				mEndDatePicker = new DatePicker2(this, timeView,

				end_time_text.getText().toString(), end_time_text);
			} else {
				String string = end_time_text.getText().toString();
				if (!TextUtils.isEmpty(string)) {
					mEndDatePicker.setDate(timeView, string);
				}
			}
			timeView.setVisibility(View.VISIBLE);
			isEndTimeShowed = true;
		}
	}

	private void startActivityDelay(final Intent intent, final int id) {
		// Starts the slide-out and launches at once with the view id as request code;
		// onActivityResult slides the panel back in.
		findViewById(R.id.sliding_menu).startAnimation(out);
		startActivityForResult(intent, id);
	}

	public void onClick(View v) {
		// Reuses the intent that started this screen, so its existing extras, such as taskId,
		// travel to the list screen along with the ones added here.
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.menu_search_start_time_layout:
			showOrHideStartTimeWheel();
			break;
		case R.id.menu_search_end_time_layout:
			showOrHideEndTimeWheel();
			break;
		case R.id.id_deal_type:

			intent.setClass(this, DetailResultListActivity.class);
			intent.putExtra("data", listDealType);
			intent.putExtra("title", "< 交易种类");
			if (dealTypeBean != null) {
				intent.putExtra("selected", dealTypeBean.value);
			}
			startActivityDelay(intent, R.id.id_deal_type);
			break;
		case R.id.id_deal_channel:
			intent.setClass(this, DetailResultListActivity.class);
			intent.putExtra("data", listDealChannel);
			intent.putExtra("title", "< 交易渠道");
			if (dealChannelBean != null) {
				intent.putExtra("selected", dealChannelBean.value);
			}
			startActivityDelay(intent, R.id.id_deal_channel);
			break;
		case R.id.menu_search_confirm_btn:
			qurey(false);
			break;
		case R.id.btn_one_month:// 一个月事件

			// The end date is the reference date unchanged; the start goes back one day and then
			// one month. A reference on day 15 gives a start on day 14 of the previous month.
			SimpleDateFormat endSimpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			String format = endSimpleDateFormat.format(time.getTime());
			end_time_text.setText(format);

			time.add(Calendar.DAY_OF_MONTH, -1);
			time.add(Calendar.MONTH, -1);
			SimpleDateFormat startSimpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			String startFormat = startSimpleDateFormat.format(new Date(time
					.getTimeInMillis()));
			start_time_text.setText(startFormat);
			// true makes qurey send the all type code and an empty channel instead of the chosen
			// entries.
			qurey(true);
			break;

		case R.id.btn_three_month:
			SimpleDateFormat end = new SimpleDateFormat("yyyy-MM-dd");
			String endFormat = end.format(time.getTime());
			end_time_text.setText(endFormat);

			// Same steps with three months: day 15 gives a start on day 14 three months earlier,
			// and Calendar clamps the day when that month is shorter.
			time.add(Calendar.DAY_OF_MONTH, -1);
			time.add(Calendar.MONTH, -3);
			SimpleDateFormat startSimpleDate = new SimpleDateFormat("yyyy-MM-dd");
			String startDateFormat = startSimpleDate.format(new Date(time
					.getTimeInMillis()));
			start_time_text.setText(startDateFormat);
			qurey(true);
			break;
		}
	}

	private void qurey(boolean isTimeRange) {

		String startText = start_time_text.getText().toString();
		String endText = end_time_text.getText().toString();

		// The range checks run only when both dates are filled; if either is empty, the query goes
		// ahead with the text as it is.
		if (!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
			long daysBetween = DatePicker2.daysBetween(startText, endText);
			// Only more than 365 days is refused, so a span of exactly 365 days passes.
			if (daysBetween > 365) {
				DialogCenter
						.showMessageDialogWithAlert(DealDetailSearchActivity.this,
								"时间跨度大于一年");
				return;
			}

			// 判断时间是否允许查询
			boolean after = DatePicker2.isNotAfter(startText, endText);
			if (!after) {
				DialogCenter.showMessageDialogWithAlert(
						this, "结束日期必须大于等于开始日期");
				return;
			}
		}

		// The conditions go back only through the stored task; the task is removed and the screen
		// finished only after json.put and success() complete without a JSONException.
		if (!TextUtils.isEmpty(mTaskId)) {
			AbstractTask<JSONObject> taskById = Parameters.taskMap
					.get(mTaskId);
			if (taskById != null) {
				JSONObject json = new JSONObject();
				JSONObject jdata = new JSONObject();
				try {
					jdata.put("startDate", startText);
					jdata.put("endDate", endText);

					// Shortcut ranges send the all type code and an empty channel; a confirmed
					// search sends the names of the chosen entries.
					if (isTimeRange) {
						jdata.put("TRADETYPE", "0");
						jdata.put("CHANNEL", "");
					} else {
						jdata.put("TRADETYPE", dealTypeBean.name);
						jdata.put("CHANNEL", dealChannelBean.name);
					}
				} catch (JSONException e1) {
				}
				try {
					json.put("data", jdata);
					taskById.success(json);
					Parameters.taskMap.remove(mTaskId);
					finish();
				} catch (JSONException e) {
					LoggerUtil.exception(e);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		findViewById(R.id.sliding_menu).startAnimation(in);
		// The slide-in runs on every return, including a cancel; selections change only on
		// RESULT_OK.
		if (RESULT_OK == resultCode) {
			Entry<?> serializableExtra = null;
			// No Entry is read for id_query_area; for the two handled request codes, the extra is
			// cast to Entry and replaces the matching selection.
			if (R.id.id_query_area != requestCode) {
				serializableExtra = (Entry<?>) data
						.getSerializableExtra("data");
			}
			switch (requestCode) {
			case R.id.id_deal_type:
				dealTypeBean = serializableExtra;
				id_deal_type.setSelectItemView("交易种类", dealTypeBean.label);
				break;
			case R.id.id_deal_channel:// 渠道
				dealChannelBean = serializableExtra;
				id_deal_channel.setSelectItemView("交易渠道", dealChannelBean.label);
				break;
			}
		}
	}

	/**
	 * 日期实体封装
	 * 
	 */
	public static class Time {
		/**
		 * Starts at the device's current date and time; each call to set() replaces it with a new
		 * instance.
		 */
		Calendar calendar = Calendar.getInstance();
		String sysTime;

		void add(int field, int amount) {
			this.calendar.add(field, amount);
		}

		public long getTimeInMillis() {
			return this.calendar.getTimeInMillis();
		}

		public Date getTime() {
			return this.calendar.getTime();
		}

		// 默认设置为系统时间
		public Time() {
			this.year = String.valueOf(calendar.get(Calendar.YEAR));
			this.month = String.valueOf(calendar.get(Calendar.MONTH));
			this.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}

		String year;
		String month;
		String day;

		public Time(String year, String month, String day) {
			super();
			this.year = year;
			this.month = month;
			this.day = day;
			// isSet marks the fields as caller-supplied, which makes getDate return them exactly
			// as given.
			isSet = true;
			set();
		}

		/**
		 * Stays false until some set variant has run; setSysTime checks it so that a server time
		 * does not override an explicit date.
		 */
		boolean isSet;

		public Time(String time) {
			set(time);
		}

		// Rebuilds the calendar from year, month (1-based) and day
		public void set() {
			// A fresh instance keeps the current time of day; if any field fails to parse, the
			// calendar stays at now.
			calendar = Calendar.getInstance();
			try {
				int yearValue = Integer.valueOf(year);
				int monthValue = Integer.valueOf(month);
				int dayValue = Integer.valueOf(day);
				calendar.set(yearValue, monthValue - 1, dayValue);
			} catch (Exception e) {
			}
		}

		public void set(String time) {
			// Only a string with exactly three dash-separated parts is applied. Anything else
			// leaves the object unchanged, so a Time built from such a string keeps the current
			// date and isSet stays false.
			if (!TextUtils.isEmpty(time) && time.contains("-")) {
				String[] split = time.split("-");
				if (split.length == 3) {
					set(split[0], split[1], split[2]);
				}
			}
		}

		public void set(String year, String month, String date) {
			this.year = year;
			this.day = date;
			this.month = month;
			isSet = true;
			set();
		}

		public String getDate() {
			if (isSet) {
				// Joins the fields unpadded, exactly as they were given, unlike the zero-padded
				// yyyy-MM-dd form of getTimeStr.
				return new StringBuilder(String.valueOf(year)).append("-")
						.append(month).append("-").append(day).toString();
			}
			return getTimeStr();
		}

		public String getTimeStr() {
			// Formats the calendar in the default locale and time zone.
			SimpleDateFormat sdfSysteTime = new SimpleDateFormat("yyyy-MM-dd");
			return sdfSysteTime.format(getTime());
		}

		@Override
		public String toString() {
			return "[year:" + year + ",month:" + month + ",day:" + day + "]";
		}

		/**
		 * The direction from this time to another: 1 if another is later, -1 if earlier and 0 for
		 * the same millisecond.
		 */
		public int directionTo(Time another) {
			long timeInMillis = another.getTimeInMillis();
			// Compares full milliseconds, so two times on the same day with different clock times
			// are not equal.
			long time = timeInMillis - getTimeInMillis();
			return time > 0 ? 1 : time < 0 ? -1 : 0;
		}

		public void setSysTime(String sysTime) {
			this.sysTime = sysTime;
			// sysTime becomes the date only when no explicit date was set.
			if (!isSet) {
				set(sysTime);
			}
		}

		public Time newInstance(String time) {
			return new Time(time);
		}

		public Time getSysTimeInstance() {
			// When sysTime was never set, the new Time is given null and keeps the current date.
			return new Time(sysTime);
		}

		public String getSysTimeStr() {
			// Prefers the stored server time and falls back to getDate.
			return TextUtils.isEmpty(sysTime) ? getDate() : sysTime;
		}

	}

}
