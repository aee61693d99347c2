/*
 * Shows a grid of twelve years in three columns, each cell sized from the screen width. Tapping a
 * cell, or a pinch that widens, opens Calendar_Year_Activity with an int "year" inside a Bundle
 * stored under the "data" extra. initUI builds the year list, views and adapter, and only then
 * does initData read any year passed in and set hasYearData and year. The adapter reads those two
 * fields when it draws each cell, which is how the passed year gets highlighted. The title icons,
 * the today label and the clock open other screens.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.AnimType;
import com.lanvelix.mobilebank.customview.CalendarTitleLayout;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.garretor.bank.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 获取12年日历
 * 
 */
public class Calendar_TwelveYear_Activity extends BaseActivity implements ScaleGestureDetector.OnScaleGestureListener,View.OnClickListener {
	ArrayList<String> calendarList = null;
	private CalendarTitleLayout common_title;
	private TextView tv_today_title;
	private TextView tv_today;
	private GridView gridView;
	private ImageView tvClock;
	final String TAG = Calendar_TwelveYear_Activity.class.getSimpleName();
	/** 日期格式化 **/
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/** Calendar实例 **/
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Base year for the list and the first title text: from "2015" the grid runs from 2012 to
	 * 2023.
	 */
	private String current_Year = "2015";
	private ScaleGestureDetector scaleGestureDetector;
	/**
	 * Span values recorded at the start and end of a pinch, then compared in onScaleEnd.
	 */
	float startSpan = 0;
	float endSpan = 0;
	private DisplayMetrics display;
	/**
	 * Side length of a square cell, a third of the screen width.
	 */
	private int itemWidth;
	private int year;
	/**
	 * Set only when a non-zero year arrived in the intent. It makes getView highlight that year
	 * and makes a pinch reuse it.
	 */
	private boolean hasYearData;
	/**
	 * The last highlighted cell, so its background can be reset before leaving the screen.
	 */
	View tempView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_twelveyear_activity);
		scaleGestureDetector = new ScaleGestureDetector(this, this);
		display = getResources().getDisplayMetrics();
		// Integer division runs before the rounding, so the remainder is dropped: a width of 1081
		// gives 360.
		itemWidth = Math.round(display.widthPixels / 3);
		initUI();
		initData();
	}

	private void initData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("data");
			// getInt returns 0 for a missing key, which is why 0 is treated as "no year given".
			year = bundle.getInt("year");
			if (year != 0) {
				hasYearData = true;
				// This must run after initUI, because initUI finds tv_today_title and sets the
				// base year that this text replaces.
				tv_today_title.setText(year + "");
			}
		}

	}

	@Override
	protected void initUI() {
		super.initUI();
		calendarList = new ArrayList<String>();
		// Three years before, the base year, then eight after: twelve entries, which fill four
		// rows of three.
		int currentYear = Integer.parseInt(current_Year);
		for (int i = 3; i >= 1; i--) {
			calendarList.add((currentYear - i) + "");
		}
		calendarList.add(currentYear + "");
		for (int i = 1; i <= 8; i++) {
			calendarList.add((currentYear + i) + "");
		}
		tvClock = (ImageView) findViewById(R.id.clock);
		tvClock.setOnClickListener(this);
		common_title = (CalendarTitleLayout) findViewById(R.id.common_title);
		// The left action closes the screen. The right icon opens the settings web page with the
		// request {"ClientType":"android","data":{}}.
		common_title.setTile(R.string.financialmanager_calendar,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, R.drawable.logoset, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								Calendar_TwelveYear_Activity.this,
								CBWebviewActivity.class);
						JSONObject jsonRequest = new JSONObject();
						JSONObject jsonData = new JSONObject();
						try {
							jsonRequest.put("ClientType", "android");
							jsonRequest.put("data", jsonData);
							intent.putExtra("param", jsonRequest.toString());
							intent.putExtra("url",
									"MBFinancialCalendar/CalendarSet.html");
							intent.putExtra("title", "日历设置");
							startActivity(intent);
						} catch (JSONException e) {

						}
					}
				});

		tv_today_title = (TextView) findViewById(R.id.tv_today_title);
		tv_today_title.setText(current_Year);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_today.setOnClickListener(this);
		gridView = (GridView) this.findViewById(R.id.gridView);
		gridView.setAdapter(new MyAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Restores the plain background of the highlighted cell before opening the chosen
				// year.
				if (tempView != null) {
					tempView.setBackgroundResource(R.drawable.calender_year_list_white_gray_selector);
				}
				Intent intent = new Intent(Calendar_TwelveYear_Activity.this,
						Calendar_Year_Activity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("data", bundle);
				bundle.putInt("year",
						Integer.parseInt(calendarList.get(position)));
				LoggerUtil.debug(" obtainSystemTime dev->:"," 12  year  "+(Integer.parseInt(calendarList.get(position))));
				dispatcherActivity(intent, AnimType.enterAnim);
			}
		});

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero cells for a null or empty list, so the grid draws nothing.
			return (calendarList != null && calendarList.size() > 0) ? calendarList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return (calendarList != null && calendarList.size() > 0) ? calendarList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call, so the highlight styling below applies only
			// to the cell for this position.
			View view = LayoutInflater.from(Calendar_TwelveYear_Activity.this)
					.inflate(R.layout.calendar_twelveyear_gridview_list, null);
			// The passed year is compared as text with the list entry: year 2017 matches position
			// 5.
			if (hasYearData
					&& (year + "").equals(calendarList.get(position))) {
				tempView = view;
				tempView.setBackgroundResource(R.drawable.icon_item_gridview_bg_press);
				TextView tvDate = (TextView) view.findViewById(R.id.date_time);
				tvDate.setTextColor(Color.parseColor("#ff0000"));
			}
			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.ll_cell_layout);
			final TextView textView = (TextView) view
					.findViewById(R.id.date_time);

			// The last column takes up the pixels left over by the integer division
			if (position == 2 || position == 5 || position == 8
					|| position == 11) {
				// This equals width minus twice itemWidth: for width 1081 and itemWidth 360, 1081
				// - 1080 + 360 = 361.
				int lastItemWitch = display.widthPixels - itemWidth * 3 + itemWidth;
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						lastItemWitch, itemWidth));
			} else {
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						itemWidth, itemWidth));
			}
			textView.setText(calendarList.get(position) + "年");
			return view;
		}
	}

	/**
	 * Formats the calendar as yyyy-MM, splits it on the dash and drops a leading zero from the
	 * month. For example, "2015-03" gives ["2015", "3"].
	 */
	private static String[] monthFormat(Calendar calendar) {

		String s[] = new SimpleDateFormat("yyyy-MM").format(calendar.getTime())
				.split("-");
		for (String string : s) {
		}
		// Assumes the month part has two characters, which the MM pattern provides.
		char[] chChars = s[1].toCharArray();
		if ((new StringBuilder(String.valueOf(chChars[0]))).toString().equals(
				"0"))
			s[1] = (new StringBuilder(String.valueOf(chChars[1]))).toString();
		return s;
	}

	protected void jumpToFinancialActivity(int position) {
	}

	@Override
	public boolean onScale(ScaleGestureDetector sgd) {

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector sgd) {
		// Stores the finger distance when the pinch starts, for comparison once it ends.
		startSpan = sgd.getCurrentSpan();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the scale detector, and the detector's result is
		// returned as the handled flag.
		return scaleGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector sgd) {
		endSpan = sgd.getCurrentSpan();
		// Only a pinch that widens the span opens the year view. It uses the year passed in, or
		// without one the year of the calendar field, the device date when the activity was built.
		if (endSpan > startSpan) {
			jumpToFinancialActivity(1);
			Intent intent = new Intent(this, Calendar_Year_Activity.class);
			// Only element 0 of monthFormat is used here. It is parsed back to an int below, so a
			// calendar in 2020 sends 2020.
			String year = hasYearData ? String.valueOf(this.year) : monthFormat(calendar)[0];
			Bundle bundle = new Bundle();
			intent.putExtra("data", bundle);
			bundle.putInt("year", Integer.parseInt(year));
			dispatcherActivity(intent, AnimType.enterAnim);
		} else {
			jumpToFinancialActivity(0);
		}
	}

	@Override
	public void viewClickListener(View view) {
		// The today label opens the month view with a plain startActivity. The clock opens the
		// alert screen through dispatcherActivity.
		switch (view.getId()) {
		case R.id.tv_today:
			Intent intent = new Intent();
			intent.setClass(this, Calendar_Month_Actiivty.class);
			startActivity(intent);
			break;
		case R.id.clock:
			dispatcherActivity(Calendar_Alert_Activty.class);
			break;
		}
	}
}
