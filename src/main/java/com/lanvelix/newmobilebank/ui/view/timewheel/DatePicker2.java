/*
 * Drives a three-wheel date picker. It finds the year, month and day wheels in the root view and
 * sets them from a "year-month-day" string. Each scroll starts by setting the updating flag and
 * ends in refreshDate. refreshDate pulls the selection back inside the static max/min range, caps
 * the day at the month's length and writes the result to the text view. The range fields are
 * static, so every picker instance shares them, and the static helpers parse and shift dates in
 * the same format.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 
 * <p>Title:Date 控件 </p>
 * <p>Description: </p>
 *
 */
public class DatePicker2 {

	public static int visibleItemCount = 2;
	
	public static boolean defaultCyclic = true;
	
	/**
	 * Parsed parts of the upper bound. refreshDate reads them only once maxDate is non-null, so
	 * they hold 0 until a setter runs.
	 */
	private static int maxYear;
	private static int maxMonth;
	private static int maxDay;

	/**
	 * Null means no upper limit. It stays null until setMaxDate or setDateRange succeeds, so the
	 * default text below sets no limit by itself.
	 */
	private static Date maxDate = null;

	private static int minYear;
	private static int minMonth;
	private static int minDay;
	private static Date minDate = null;

	/**
	 * One shared pattern serves every parse here, and it also accepts unpadded text such as
	 * 2012-9-15.
	 */
	public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private static String maxDateText = "2014-10-28";
	
	private static String minDateText = "2012-9-15";

	/** Scrolling listeners */
	private DateScrollListener scrollListener;

	/** Changing listeners */
	private NoOpValueListener valueListener;

	/** Root View */
	private View rootView;

	private YearWheelView yearWheel;

	private MonthWheelView monthWheel;

	private DayWheelView dayWheel;

	private WheelTextAdapter yearAdapter;

	private TextView dateTextView;

	private int dayStep = 1;

	private int monthStep = 1;

	private Calendar calendar;

	private String yearText;
	private String monthText;
	private String dayText;

	/**
	 * Selection parsed in setupWheels or setDate. Month and day are 1-based, so the wheels get
	 * them minus one, and the year minus 1970.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	/**
	 * Set to true by the first scroll-start callback and cleared by refreshDate; read through
	 * isUpdating.
	 */
	private boolean updating;

	public DatePicker2(Context context, View rootView, String date, TextView textView) {
		super();
		this.rootView = rootView;
		this.valueListener = new NoOpValueListener();
		this.scrollListener = new DateScrollListener();
		this.dateTextView = textView;
		// The month and day wheels are looked up under the ids hour and mins, and setupWheels
		// needs all three to be non-null.
		yearWheel = (YearWheelView) rootView.findViewById(R.id.year);
		monthWheel = (MonthWheelView) rootView.findViewById(R.id.hour);
		
		dayWheel = (DayWheelView) rootView.findViewById(R.id.mins);
		
		setupWheels(date);
	};

	public YearWheelView getYearWheel() {
		return yearWheel;
	}

	public MonthWheelView getMonthWheel() {
		return monthWheel;
	}
			
	public DayWheelView getDayWheel() {
		return dayWheel;
	}

	/**
	 * Returns false only when both strings parse and the first is later. Equal dates or any parse
	 * failure give true, e.g. ("2014-10-28", "2014-10-28") is true.
	 */
	public static boolean isNotAfter(String dateStr1, String dateStr2) {
		try {
			Date date1 = DATE_FORMAT.parse(dateStr1);
			Date date2 = DATE_FORMAT.parse(dateStr2);
			if (date1.after(date2))
				return false;
		} catch (ParseException e) {
			LoggerUtil.exception(e);
			return true;
		}
		return true;
	}

	/**
	 * Counts whole days from the first date to the second, truncated by integer division, so
	 * ("2014-01-01", "2014-01-31") gives 30. A first date after the second gives -1, and a parse
	 * failure gives 0.
	 */
	public static int daysBetween(String dateStr1, String dateStr2) {
		int days = 0;
		try {
			Date date1 = DATE_FORMAT.parse(dateStr1);
			Date date2 = DATE_FORMAT.parse(dateStr2);
			if (date1.after(date2)) {
				return -1;
			}
			long ldate1 = date1.getTime();
			long ldate2 = date2.getTime();
			days = (int) ((ldate2 - ldate1) / (24 * 60 * 60 * 1000));
		} catch (ParseException e) {
			LoggerUtil.exception(e);
		}
		return days;
	}

	/**
	 * Sets only the upper bound. Empty text keeps the previous maxDate, unlike setDateRange, which
	 * clears it. A malformed string is logged, and any parts assigned before the failure stay set.
	 */
	public static void setMaxDate(String date) {
		maxDateText = date;
		try {
			if (!TextUtils.isEmpty(maxDateText)) {
				String[] array = maxDateText.split("-");
				maxYear = Integer.parseInt(array[0]);
				maxMonth = Integer.parseInt(array[1]);
				maxDay = Integer.parseInt(array[2]);
				maxDate = DATE_FORMAT.parse(maxDateText);
			}
		} catch (Exception e) {
			LoggerUtil.warn("=========>", e.toString());
		}
	}

	/**
	 * date1 is the upper bound and date2 the lower, and an empty one removes that limit. Both go
	 * into static fields, so the range applies to every picker.
	 */
	public static void setDateRange(String date1, String date2) {
		maxDateText = date1;
		minDateText = date2;
		try {
			if (!TextUtils.isEmpty(maxDateText)) {
				String[] array = maxDateText.split("-");
				maxYear = Integer.parseInt(array[0]);
				maxMonth = Integer.parseInt(array[1]);
				maxDay = Integer.parseInt(array[2]);
				maxDate = DATE_FORMAT.parse(maxDateText);
			} else {
				maxDate = null;
			}
			if (!TextUtils.isEmpty(minDateText)) {
				String[] array = minDateText.split("-");
				minYear = Integer.parseInt(array[0]);
				minMonth = Integer.parseInt(array[1]);
				minDay = Integer.parseInt(array[2]);
				minDate = DATE_FORMAT.parse(minDateText);
			} else {
				minDate = null;
			}
		} catch (Exception e) {
			LoggerUtil.warn("=========>", e.toString());
		}
	}

	/**
	 * Builds "yyyy-MM-dd" from wheel indices. Month and day are index plus one, zero-padded below
	 * 10, and the year is the year adapter's text at its index, e.g. month index 2 and day index 4
	 * give "-03-05" after the year.
	 */
	public String getSelectedDate() {
		String date = "";
		monthText = monthWheel.getCurrentIndex() + "";
		dayText = dayWheel.getCurrentIndex() + "";
		yearText = yearWheel.getCurrentIndex() + "";
		yearAdapter.getItemText(yearWheel.getCurrentIndex());
		int monthPosition = Integer.parseInt(monthText) + 1;
		int dayPosition = Integer.parseInt(dayText) + 1;
		if (monthPosition < 10 && dayPosition < 10) {
			date = yearAdapter.getItemText(yearWheel.getCurrentIndex()) + "-0" + monthPosition + "-0"
					+ dayPosition;
		} else if (monthPosition < 10 && dayPosition >= 10) {
			date = yearAdapter.getItemText(yearWheel.getCurrentIndex()) + "-0" + monthPosition + "-"
					+ dayPosition;
		} else if (monthPosition >= 10 && dayPosition < 10) {
			date = yearAdapter.getItemText(yearWheel.getCurrentIndex()) + "-" + monthPosition + "-0"
					+ dayPosition;
		} else {
			date = yearAdapter.getItemText(yearWheel.getCurrentIndex()) + "-" + monthPosition + "-"
					+ dayPosition;
		}
		return date;

	}

	/**
	 * Returns today shifted by shift units of the Calendar field, as zero-padded "yyyy-MM-dd". For
	 * example, (Calendar.MONTH, -3) gives the date three months back, and shift 0 gives today.
	 */
	public static String getShiftedDate(int field, int shift) {
		Calendar calendar = Calendar.getInstance();
		if (shift != 0)
			calendar.add(field, shift);
		String year = calendar.get(Calendar.YEAR) + "";
		String month = (calendar.get(Calendar.MONTH) + 1) + "";
		if (month.length() == 1)
			month = "0" + month;
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		if (day.length() == 1)
			day = "0" + day;
		return year + "-" + month + "-" + day;
	}

	/**
	 * 日期滚轮初始化化
	 */
	public void setupWheels(String date) {

		//年份滚轮default is the current calendar
		calendar = Calendar.getInstance();
		
		// Empty text selects today. Otherwise the string must split on "-" into three integers, or
		// parseInt or the array access throws.
		if(TextUtils.isEmpty(date)) {
			selectedYear = calendar.get(Calendar.YEAR);
			selectedMonth = calendar.get(Calendar.MONTH) + 1;
			selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
		}else {
			String[] array = date.split("-");
			selectedYear = Integer.parseInt(array[0]);
			selectedMonth = Integer.parseInt(array[1]);
			selectedDay = Integer.parseInt(array[2]);
		}

		// Index 0 is 1970, so every year maps to index year - 1970, and setDate and refreshDate
		// use the same offset.
		yearAdapter = new WheelTextAdapter(1970, 9999, "%02d");
		yearWheel.setAdapter(yearAdapter);
		yearWheel.setVisibleItems(5);
		yearWheel.setCurrentIndexNoAnimation(selectedYear - 1970);
		yearWheel.addOnScrollListener(scrollListener);
		yearWheel.addOnValueChangedListener(valueListener);

		//月份滚轮
		monthWheel.setAdapter(new WheelTextAdapter(1, 12));
		monthWheel.setVisibleItems(5);
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.setCurrentIndexNoAnimation(selectedMonth - 1);
		monthWheel.addOnScrollListener(scrollListener);
		monthWheel.addOnValueChangedListener(valueListener);

		
		//日期滚轮
		dayWheel.setAdapter(new WheelTextAdapter(1, 31));
		dayWheel.setVisibleItems(5);
		dayWheel.setLabel("日");
		// The day wheel always lists 31 days whatever the month, and refreshDate trims impossible
		// days after a scroll ends.
		dayWheel.setCyclic(true);
		dayWheel.setCurrentIndexNoAnimation(selectedDay - 1);
		dayWheel.addOnScrollListener(scrollListener);
		dayWheel.addOnValueChangedListener(valueListener);

		
	}

	/**
	 * Moves the three wheels without animation. Unlike a finished scroll, it applies neither the
	 * range nor the month-length trim.
	 */
	public void setDate(View v, String date) {
		String[] array = date.split("-");
		selectedYear = Integer.parseInt(array[0]);
		selectedMonth = Integer.parseInt(array[1]);
		selectedDay = Integer.parseInt(array[2]);
		yearWheel.setCurrentIndexNoAnimation(selectedYear - 1970);
		monthWheel.setCurrentIndexNoAnimation(selectedMonth - 1);
		dayWheel.setCurrentIndexNoAnimation(selectedDay - 1);
	}

	/**
	 * Runs when any wheel's scroll finishes. The range clamp runs first and the day trim second,
	 * so a clamped date is checked against its own month too. Example: with max 2014-10-28,
	 * selecting 2015-01-01 moves the wheels to indices 44, 9 and 27.
	 */
	public void refreshDate() {
		try {
			Date date = DATE_FORMAT.parse(getSelectedDate());
			if (maxDate != null && date.after(maxDate)) {
				// set max date
				yearWheel.setCurrentIndexNoAnimation(maxYear - 1970);
				monthWheel.setCurrentIndexNoAnimation(maxMonth - 1);
				dayWheel.setCurrentIndexNoAnimation(maxDay - 1);
			} else if (minDate != null && date.before(minDate)) {
				// set min date
				yearWheel.setCurrentIndexNoAnimation(minYear - 1970);
				monthWheel.setCurrentIndexNoAnimation(minMonth - 1);
				dayWheel.setCurrentIndexNoAnimation(minDay - 1);
			}
			int monthPosition = monthWheel.getCurrentIndex() + 1;
			int year = yearWheel.getCurrentIndex() + 1970;
			// In thirty-day months, index 30 (day 31) becomes index 29 (day 30).
			if (monthPosition == 4 || monthPosition == 6 || monthPosition == 9 || monthPosition == 11) {
				if (dayWheel.getCurrentIndex() == 30) {
					dayWheel.setCurrentIndex(29, false);
				}
			} else if (monthPosition == 2) {
				// Gregorian leap rule: 2000 and 2024 are leap years and 1900 is not. A leap
				// February drops days 30 and 31 to 29, and any other February drops days 29 to 31
				// to 28.
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
					if (dayWheel.getCurrentIndex() == 30 || dayWheel.getCurrentIndex() == 29) {
						dayWheel.setCurrentIndex(28, false);
					}
				} else if (dayWheel.getCurrentIndex() == 30 || dayWheel.getCurrentIndex() == 29
						|| dayWheel.getCurrentIndex() == 28) {
					dayWheel.setCurrentIndex(27, false);
				}
			}
			// Skipped when parsing the selection fails, which leaves the flag set.
			setUpdating(false);
		} catch (ParseException e) {
			LoggerUtil.exception(e);
		}
		// The text is written even when parsing failed.
		if (dateTextView != null) {
			dateTextView.setText(getSelectedDate());
		}
	}

	/**
	 * Parses date_S as "yyyy-MM-dd", or uses now when it is empty or unparsable, then moves it by
	 * the given months backward or forward. For exactly 12 months the result moves one day back
	 * toward the start: "2014-10-28", 12, backward gives 2013-10-29, and forward gives 2015-10-27.
	 */
	public static Date shiftDate(String date_S, int months, boolean backward) {
		Date d;
		Calendar gc = GregorianCalendar.getInstance(Locale.getDefault());
		if (!date_S.equals("")) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				d = formatter.parse(date_S);
				gc.setTime(d);
			} catch (ParseException e) {
			}
		}
		gc.add(Calendar.MONTH, backward ? -months : months);
		if (months == 12) {
			long dat;
			if (backward) {
				dat = 1;
			} else {
				dat = -1;
			}
			gc.add(Calendar.DAY_OF_MONTH, (int) dat);
		}
		d = new Date(gc.getTime().getTime());
		return d;
	}

	/** Views listener */

	public class NoOpValueListener implements ValueChangeListener {

		/**
		 * The wheels report value changes here, but no handler reacts, and the picker only acts
		 * when a scroll finishes.
		 */
		@Override
		public void onYearChanged(YearWheelView view, int oldValue, int newValue) {
		}

		@Override
		public void onMonthChanged(MonthWheelView dateWheelView, int oldValue, int newValue){
		}

		@Override
		public void onDayChanged(DayWheelView view, int oldValue, int newValue) {
		}
	}

	/**
	 * Sets the updating flag when any wheel starts scrolling and calls refreshDate when it
	 * finishes, so clamping happens once per gesture.
	 */
	public class DateScrollListener implements WheelScrollListener {

		public void onYearScrollStarted(YearWheelView wheel) {
			setUpdating(true);
		}

		@Override
		public void onYearScrollFinished(YearWheelView wheel) {
			refreshDate();
		}

		@Override
		public void onMonthScrollStarted(MonthWheelView wheel) {
			setUpdating(true);
		}

		@Override
		public void onMonthScrollFinished(MonthWheelView wheel) {
			refreshDate();
		}

		@Override
		public void onDayScrollStarted(DayWheelView wheel) {
			setUpdating(true);
		}

		@Override
		public void onDayScrollFinished(DayWheelView wheel) {
			refreshDate();
		}

	}

	/**
	 * calendar 滚动锁锁
	 * @return true: 滚轮操作中
	 */
	public boolean isUpdating() {
		return updating;
	}

	/**
	 * 设置滚轮锁锁
	 * @param updating true:滚轮操作中
	 */
	public void setUpdating(boolean updating) {
		this.updating = updating;
	}
}
