/*
 * Builds the data behind a 6-by-7 month calendar and converts dates between Calendar objects,
 * dashed "yyyy-MM-dd" strings and undashed "yyyyMMdd" strings. The grid builders produce 42
 * CalendarItemBean cells: blank cells up to the weekday of the 1st, one dated cell per day, then
 * blank trailing cells. Navigation helpers move a Time (year plus zero-based month) and a Calendar
 * together to the 1st of a month, and position helpers map a day or a grid index to its row. The
 * matching methods convert server calendar entries and push messages to "yyyyMMdd" and append them
 * to the alert and detail lists of the cells with the same date.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.lanvelix.newmobilebank.bean.AlertBean;
import com.lanvelix.newmobilebank.bean.AlertBean.AddAlert;
import com.lanvelix.newmobilebank.bean.AlertBean.CashFlow;
import com.lanvelix.newmobilebank.bean.AlertBean.SysAlert;
import com.lanvelix.newmobilebank.bean.AlertInfo;
import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.bean.CalendarItemBean.AlertFlag;
import com.lanvelix.newmobilebank.bean.CalendarItemBean.MDate;
import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.bean.ServerCalendarBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

/**
 * 日历工具类
 * 
 * @Title: CalendarUtil.java
 * @Package com.lanvelix.newmobilebank.common.util
 */
public class CalendarUtil {
	static final String TAG = CalendarUtil.class.getSimpleName();

	/**
	 * Six rows of seven columns give 42 cells, enough for any month: at most 6 leading blanks plus
	 * 31 days is 37 cells.
	 */
	public static final int ROWS_TOTAL = 6; // 行数
	public static final int COLS_TOTAL = 7; // 列数

	/**
	 * 得到一个月多少天
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @return 该月的天数
	 */
	public static int getDaysOfMouth(int year, int month) {
		// Month is zero-based as in Calendar.MONTH; clear() resets the other fields, so the lookup
		// depends only on year and month, e.g. month 1 in a leap year gives 29.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		int num = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		return num;
	}

	/**
	 * 重载方法 此方法实现的功能就是 动态的 配置 当前 日期 的 CalendarItemBean List
	 * 
	 * 因为 日期会根据 当前 day 动态的 改变 也就意味着需要 动态的 更改当前CalendarItemBean List所存放的对应日期
	 * 
	 * @param list
	 * */
	public static final void getThisMonthDates(List<CalendarItemBean> list) {
		Calendar currentCalendar = Calendar.getInstance();
		// The grid builder reads DAY_OF_WEEK from the calendar it is given, so the calendar must
		// sit on the 1st for blank cells to line up with that weekday.
		currentCalendar.set(Calendar.DAY_OF_MONTH, 1);

		// 刷新数据啊
		list.clear();
		list.addAll(initCalendarData(currentCalendar));
	}

	/**
	 * 检测当前日期是否是本月
	 * 
	 * @param year
	 * @param month
	 * @param calendar
	 * @return
	 */
	public static boolean isCurrentMonth(int year, int month, Calendar calendar) {
		// The month argument must be zero-based to match Calendar.MONTH.
		int n_year = calendar.get(Calendar.YEAR);
		int n_month = calendar.get(Calendar.MONTH);
		if (year == n_year && month == n_month)
			return true;
		else
			return false;
	}

	/**
	 * 检测年月是否与 time 相同
	 * 
	 * @param year
	 * @param month
	 * @param time
	 * @return
	 */
	public static boolean isinitalYearAndMonth(int year, int month, Time time) {
		// Compares against the Time fields, whose month is also zero-based.
		if (year == time.year && month == time.month)
			return true;
		else
			return false;
	}

	/**
	 * 配置当月天数
	 * 
	 * @param itemBeansList
	 * @param currentcalendar
	 * @return
	 */
	public static final List<CalendarItemBean> getCurrentMonthDates(List<CalendarItemBean> itemBeansList,
			Calendar currentcalendar) {
		// 刷新数据啊
		itemBeansList.clear();
		// The caller's calendar must already point at the 1st of the month, because the builder
		// takes the leading offset from its DAY_OF_WEEK.
		itemBeansList.addAll(initCalendarData(currentcalendar));
		return itemBeansList;
	}

	/**
	 * 初始化有当月的所有天数
	 * 
	 * @param currentCalendar
	 *            参照对象
	 * @return
	 */
	public static final List<CalendarItemBean> initCalendarData(Calendar currentCalendar) {
		// Builds a fresh list of exactly 42 cells and never touches the caller's list.
		List<CalendarItemBean> itemBeans = new ArrayList<CalendarItemBean>();

		LoggerUtil.e(TAG, "------   ++++  初始化 itemBeans  的 大小 ------>" + itemBeans.size());

		LoggerUtil.e(TAG, "------   ++++   itemBeans  的 content ------>" + itemBeans);

		Random tmpRandom = new Random();

		// DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so dayOfWeek - 1 is the number of blank
		// cells before day 1.
		int dayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);

		LoggerUtil.e(TAG, "----------mCalendar.get(Calendar.DAY_OF_WEEK)------ ：" + dayOfWeek);

		int mYear = currentCalendar.get(Calendar.YEAR);

		int mMonth = currentCalendar.get(Calendar.MONTH);

		int mMonthDays = getDaysOfMouth(mYear, mMonth);

		LoggerUtil.e(TAG, "---------得到每个月的天数 ------> ：" + mMonthDays);
		int day = 1;
		for (int j = 0; j < ROWS_TOTAL; j++) {
			for (int i = 0; i < COLS_TOTAL; i++) {
				// 确定第一天是星期几
				if ((j == 0) && (i == 0) && (dayOfWeek - 1 != 0)) {
					for (int j1 = 0; j1 < dayOfWeek - 1; j1++) {
						CalendarItemBean itemBean = new CalendarItemBean(j1);
						itemBeans.add(itemBean);
					}
					// Setting i to one less than the blank count lets the loop's i++ resume at the
					// first dated column. Example: a 1st on Wednesday gives dayOfWeek 4, blank
					// cells 0 to 2, and day 1 at index 3, so row 0 still ends with 7 cells.
					i = dayOfWeek - 1 - 1;// deal with the date's pos
					continue;
				}

				// The index j * 7 + i equals the cell's position in the list, which initTodayPos
				// and cutLineOfList rely on.
				CalendarItemBean itemBean = new CalendarItemBean(j * COLS_TOTAL + i);
				// 确定多少天
				if (day <= mMonthDays) {
					// Cells past the month's last day get no date and stay as trailing blanks to
					// fill out the 42 slots.
					itemBean.setDate(new MDate().setData(mYear, mMonth, day));
					// Column i is passed so the bean can flag weekend columns.
					itemBean.calculateWeekEnd(i);
					LoggerUtil.e(TAG, "-------天数----" + itemBean.getDate().getTimeStamp());

					day++;
				}
				itemBeans.add(itemBean);
			}
		}

		LoggerUtil.e(TAG, "------初始化 itemBeans  的 大小 ------>" + itemBeans.size());

		LoggerUtil.e(TAG, "------   ++++   itemBeans  的 content ------>" + itemBeans);
		return itemBeans;
	}

	/**
	 * calendarAdapter 初始化日历数据
	 * 
	 * @param gCalendar
	 * @param list
	 * @return
	 */
	public static final List<CalendarItemBean> initCalendarData(Calendar gCalendar, List<CalendarItemBean> list) {

		// This variant clears and refills the caller's list in place and returns that same list
		// object.
		list.clear();

		List<CalendarItemBean> itemBeans = list;
		Random tmpRandom = new Random();

		int dayOfWeek = gCalendar.get(Calendar.DAY_OF_WEEK);

		int mYear = gCalendar.get(Calendar.YEAR);
		int mMonth = gCalendar.get(Calendar.MONTH);
		int mMonthDays = getDaysOfMouth(mYear, mMonth);
		int day = 1;
		for (int j = 0; j < ROWS_TOTAL; j++) {
			for (int i = 0; i < COLS_TOTAL; i++) {
				// 确定第一天是星期几
				if ((j == 0) && (i == 0) && (dayOfWeek - 1 != 0)) {
					for (int j1 = 0; j1 < dayOfWeek - 1; j1++) {
						CalendarItemBean itemBean = new CalendarItemBean(j1);
						itemBeans.add(itemBean);
					}
					i = dayOfWeek - 1 - 1;// deal with the date's pos
					continue;
				}

				CalendarItemBean itemBean = new CalendarItemBean(j * COLS_TOTAL + i);
				// 确定多少天
				if (day <= mMonthDays) {
					// Writes into the date object the cell constructor provides, rather than
					// assigning a new MDate as the other builder does.
					itemBean.getDate().setData(mYear, mMonth, day);
					itemBean.calculateWeekEnd(i);
					// 模拟几个有事件的日期
					itemBean.initAlertFlags(tmpRandom);
					day++;
				}
				itemBeans.add(itemBean);
			}
		}
		return itemBeans;

	}

	/**
	 * 当前天，显示为当前月，并且自动切换日历
	 * 
	 * @param calendar
	 * @param time
	 */
	public static void toThismonth(Calendar calendar, Time time) {
		// Also resets the Time fields so they stay in step with the calendar that is moved to the
		// 1st of the current month.
		time.year = Calendar.getInstance().get(Calendar.YEAR);
		time.month = Calendar.getInstance().get(Calendar.MONTH);
		calendar.set(time.year, time.month, 1);

	}

	/**
	 * 返回上一个月 的日历
	 * 
	 * @param calendar
	 * @param time
	 */
	public static void toLastmonth(Calendar calendar, Time time) {

		// January (0) wraps to December (11) of the previous year; any other month just
		// decrements.
		if (time.month == 0) {
			time.year = time.year - 1;
			time.month = 11;
		} else {
			time.month = time.month - 1;
		}
		calendar.set(time.year, time.month, 1);

	}

	/**
	 * 返回一个 有线日期字符串
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String gethaveLineDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// A day of 0 is treated as the 1st of the month.
		if (day == 0) {

			calendar.set(year, month, 1);
		} else {

			calendar.set(year, month, day);
		}

		formatDate(calendar);

		// The month field in the output is one-based, e.g. (y, 2, 5) formats as "y-03-05".
		// Calendar is lenient, so a day past the month's end rolls into the next month.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		return sdf.format(calendar.getTime());
	}

	/**
	 * 有线时间字符串 转化at Calendar
	 * 
	 * @param stringdate
	 * @return
	 */
	public static Calendar stringDatetoConvertCalendar(String stringdate) {
		Calendar calendar = null;

		// Returns null unless the text has exactly three dash-separated parts; non-numeric parts
		// make Integer.parseInt throw NumberFormatException.
		if (!Util.isEmpty(stringdate) && stringdate.split("-").length == 3) {
			calendar = Calendar.getInstance();
			String[] split = stringdate.split("-");
			calendar.clear();
			calendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
			// The text's month is one-based, so 1 is subtracted for Calendar.MONTH.
			calendar.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));
		}

		return calendar;
	}

	/**
	 * 比较 一个年份与日期
	 * 
	 * @param beginDate
	 * @param currentDate
	 * @return
	 */
	public static boolean compareYear(String beginDate, Calendar currentDate) {
		boolean isCompare = true;
		// Returns false for a null calendar or a year that is empty, fails Util.isLegalNumber, or
		// is not four characters long.
		if ((currentDate == null ) || Util.isEmpty(beginDate) || (!Util.isLegalNumber(beginDate))
				|| beginDate.length() != 4) {
			isCompare = false;
		} else {
			Calendar beginCalendar = Calendar.getInstance();
			beginCalendar.clear();
			// The reference point is midnight on 1 June of that year. The result stays true only
			// when that moment is not earlier than currentDate, because Calendar.compareTo
			// compares time in milliseconds.
			beginCalendar.set(Integer.parseInt(beginDate), Calendar.JUNE, 1);
			if (beginCalendar.compareTo(currentDate) < 0) {
				isCompare = false;
			}

		}
		return isCompare;
	};

	/**
	 * 比较 一个年月与一个日期 是否有大小
	 * 
	 * @param beginDate
	 * @param currentDate
	 * @return
	 */
	public static boolean compareYearMonth(String beginDate, Calendar currentDate) {
		boolean isCompare = true;

		// Accepts "yyyy-MM" or "yyyy-MM-dd"; any other part count returns false.
		if ((currentDate == null ) || Util.isEmpty(beginDate)
				|| (beginDate.split("-").length != 2 && beginDate.split("-").length != 3)) {
			isCompare = false;
		} else {
			Calendar beginCalendar = Calendar.getInstance();
			beginCalendar.clear();
			String[] split = beginDate.split("-");
			int year = Integer.parseInt(split[0]);
			int month = Integer.parseInt(split[1]);
			// With only year and month, the day defaults to 1, so "Y-6" means midnight on 1 June
			// of Y.
			int day = 1;
			if (beginDate.split("-").length == 3) {

				day = Integer.parseInt(split[2]);
			}

			beginCalendar.set(year, month - 1, day);

			// Returns true only when the parsed date is at or after currentDate's exact moment.
			if (Long.valueOf(beginCalendar.getTimeInMillis()).compareTo(
					Long.valueOf(currentDate.getTimeInMillis()))< 0) {
				isCompare = false;
			}

		}
		return isCompare;
	};

	/**
	 * 传入 当前日历 获取到 上月 日期 并返回 yyyy-MM-dd
	 * 
	 * @param currentCalendar
	 * @return
	 */
	public static String getPreMonthDate(Calendar currentCalendar) {
		Calendar calendar = Calendar.getInstance();
		// Moving to the 1st before adding a month avoids day overflow, e.g. a 31st minus one
		// month. The add also handles the year wrap, so month 0 becomes December of the previous
		// year.
		calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), 1);
		calendar.add(Calendar.MONTH, -1);

		formatDate(calendar);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// The day in the result is always "01".
		return sdf.format(calendar.getTime());

	}

	/**
	 * 传入 当前日历 获取到 下月 日期 并返回 yyyy-MM-dd
	 * 
	 * @param currentCalendar
	 * @return
	 */
	public static String getNextMonthDate(Calendar currentCalendar) {
		Calendar calendar = Calendar.getInstance();
		// Unlike the previous-month helper, this clears the calendar first, so the time fields
		// start at midnight; the formatted day is "01" either way.
		calendar.clear();
		calendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), 1);
		calendar.add(Calendar.MONTH, 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		return sdf.format(calendar.getTime());
	}

	/**
	 * 把 日历 转化成 【0】年、【1】月
	 * 
	 * @param calendar
	 * @return
	 */
	public static String[] formatDate(Calendar calendar) {

		// Returns the year and a two-digit, one-based month as strings, e.g. {"Y", "03"} for
		// Calendar.MONTH 2.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String dateString = sdf.format(calendar.getTime());
		String[] split = dateString.split("-");

		LoggerUtil.debug("-----getNextMonthDate---", "---getNextMonthDate--->:" + split[0] + "年" + split[1] + "月");

		return split;

	}

	/**
	 * 将String 转化成为Calendar
	 * 
	 * @param date
	 * @param calendar
	 * @return
	 */
	public static boolean toConvertCalendar(String date, Calendar calendar) {
		// Writes into the caller's calendar and reports success. On null or empty input, or a part
		// count other than three, it returns false and leaves the calendar unchanged.
		boolean isConvertSuccess = true;
		if (Util.isEmpty(date) || calendar == null) {
			isConvertSuccess = false;
		} else {
			if (date.split("-").length == 3) {
				String[] split = date.split("-");
				// Clearing first zeroes the time fields, so only the parsed date remains.
				calendar.clear();

				calendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
				calendar.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
				calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));
			} else {
				isConvertSuccess = false;
			}
		}
		return isConvertSuccess;
	}

	/**
	 * 将规定长度的 日期转化成 int[] [0]= 年 [1]=月 II [2] =日
	 * 
	 * @param notlinedate
	 *            8位 、6位 代表日期
	 * @return ，否则then 返回null
	 */
	public static int[] ConvertNotLineDate(String notlinedate) {

		// Accepts only digit strings that pass Util.isLegalNumber, with length 8 ("yyyyMMdd" gives
		// {year, month, day}) or 6 ("yyyyMM" gives {year, month}); any other length returns null.
		if (TextUtils.isEmpty(notlinedate) || !Util.isLegalNumber(notlinedate)) {
			return null;
		}
		char[] charArray = notlinedate.toCharArray();

		if (charArray.length == 8) {
			int[] dateParts = new int[3];
			int length = notlinedate.length();

			int year = Integer.parseInt(charArray[0] + "" + charArray[1] + charArray[2] + charArray[3] + "");
			// The month stays one-based as written, so "03" gives 3, unlike Calendar.MONTH.
			int month = Integer.parseInt(charArray[4] + "" + charArray[5] + "");
			int day = Integer.parseInt(charArray[6] + "" + charArray[7] + "");
			dateParts[0] = year;
			dateParts[1] = month;
			dateParts[2] = day;
			return dateParts;

		} else if (charArray.length == 6) {

			int[] dateParts = new int[2];
			int length = notlinedate.length();

			int year = Integer.parseInt(charArray[0] + "" + charArray[1] + charArray[2] + charArray[3] + "");
			int month = Integer.parseInt(charArray[4] + "" + charArray[5] + "");
			dateParts[0] = year;
			dateParts[1] = month;
			return dateParts;
		} else {
			return null;
		}

	}

	/**
	 * 将有线 日期yyyy-MM-dd转化成为 无线 yyyyMMdd
	 * 
	 * @param date
	 * @return
	 */
	public static String toConvertDate(String date) {
		StringBuffer linedate = null;
		// Only input with exactly three dash parts is joined. Anything else, including null or an
		// already undashed string, is returned unchanged, which lets the matching methods accept
		// either form.
		if (!Util.isEmpty(date) && date.split("-").length == 3) {
			String[] split = date.split("-");
			linedate = new StringBuffer();
			for (String tmpstring : split) {
				linedate.append(tmpstring);
			}

		}
		return linedate == null ? date : linedate.toString();
	}

	/**
	 * 传入 有线日期 转化为 当月最大 最小 无线 日期
	 * 
	 * @param date
	 * @return 【0】min 【1】max
	 */
	public static String[] obtainConvertDateToMinMaxMonth(String date) {
		String[] maxTomindate = new String[2];
		// Expects "yyyy-MM..." with at least two dash parts; shorter input throws when split[1] is
		// read. The days count is used as the last day of the month.
		int mMonthDays = getDaysOfMouth(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]) - 1);
		Calendar currentcalendar = Calendar.getInstance();
		currentcalendar.clear();
		currentcalendar.set(Calendar.YEAR, Integer.parseInt(date.split("-")[0]));
		currentcalendar.set(Calendar.MONTH, Integer.parseInt(date.split("-")[1]) - 1);
		currentcalendar.set(Calendar.DAY_OF_MONTH, mMonthDays);
		// Index 0 receives the 1st and index 1 the last day, both as "yyyyMMdd"; a 30-day month
		// ends in "30".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		String format = simpleDateFormat.format(currentcalendar.getTime());

		// 构造 min

		currentcalendar.clear();
		currentcalendar.set(Calendar.YEAR, Integer.parseInt(date.split("-")[0]));
		currentcalendar.set(Calendar.MONTH, Integer.parseInt(date.split("-")[1]) - 1);
		currentcalendar.set(Calendar.DAY_OF_MONTH, 1);
		String format1 = simpleDateFormat.format(currentcalendar.getTime());
		maxTomindate[0] = format1;
		maxTomindate[1] = format;

		return maxTomindate;
	}

	/**
	 * Holds the displayed year and a zero-based month, which the navigation methods keep in step
	 * with a Calendar.
	 */
	public static final class Time {
		public int year;
		public int month;

		@Override
		public String toString() {
			// Adds 1 so a zero-based month prints in its usual one-based form.
			return year + "年" + (month + 1) + "月";
		}

		/**
		 * This is an overload taking two ints, not an override of Object.equals, so collections do
		 * not use it.
		 */
		public boolean equals(int year, int month) {
			return this.year == year && this.month == month;
		}
	}

	/**
	 * 下一个月的日历
	 * 
	 * @param mFocusCalendar
	 * @param time
	 */
	public static void toNextmonth(Calendar mFocusCalendar, Time time) {
		// December (11) wraps to January (0) of the next year.
		if (time.month == 11) {
			time.year = time.year + 1;
			time.month = 0;
		} else {
			time.month = time.month + 1;
		}
		mFocusCalendar.set(time.year, time.month, 1);
	}

	public static int calculatePosToLine(int pos) {
		// Integer division by 7 gives the row: positions 0 to 6 map to row 0, and position 15 maps
		// to row 2.
		int line = pos / COLS_TOTAL;
		return line;
	}

	/**
	 * 重新设置 日历 数据
	 * 
	 * @param items
	 * @param mCurrentCalendar
	 */
	public static void resetAllCalendarDate(ArrayList<CalendarItemBean> items, Calendar mCurrentCalendar) {
		items.clear();
		// Same as getCurrentMonthDates: the calendar must sit on the 1st of the month.
		items.addAll(initCalendarData(mCurrentCalendar));
	}

	/**
	 * 返回点击日期的 坐标 （当点击非本月的日期时候，返回对应的 坐标）
	 * 
	 * @param mCurrentCalendar
	 */
	public static int initTodayPos(Calendar mCurrentCalendar) {
		Calendar calendar = Calendar.getInstance();
		// Works on a copy so the caller's calendar is not moved to the 1st.
		calendar.clear();
		calendar.set(Calendar.YEAR, mCurrentCalendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, mCurrentCalendar.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Offset of the 1st with Sunday as 0, matching the count of blank cells in the grid.
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		LoggerUtil.e(TAG, "weekDay=" + weekDay);
		LoggerUtil.e(TAG, "day=" + day);
		// Example: a 1st on Wednesday gives offset 3, so day 10 is at index 12, the same index
		// initCalendarData assigns.
		return weekDay + day - 1;
	}

	/**
	 * 计算当前日历 回到 最后一行
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getLastLineOfMonth(int year, int month) {
		// This constructor takes a zero-based month and uses the default time zone.
		GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, 1);
		int weekDay = gregorianCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		int daysOfMouth = getDaysOfMouth(year, month);
		// Example: a 31-day month starting on Saturday gives 6 + 30 = 36, which is row 5, so all
		// six rows are used.
		int lastPos = weekDay + (daysOfMouth - 1);
		int line = calculatePosToLine(lastPos);
		return line;
	}

	/**
	 * 根据 当前行 来 切割 list 数据
	 * 
	 * @param items
	 * @param currentLine
	 * @return
	 */
	public static List<CalendarItemBean> cutLineOfList(List<CalendarItemBean> items, int currentLine) {
		// Items must hold at least (currentLine + 1) * 7 cells, or get throws
		// IndexOutOfBoundsException.
		int startPos = currentLine * COLS_TOTAL;
		int endPos = startPos + COLS_TOTAL;
		List<CalendarItemBean> list = new ArrayList<CalendarItemBean>();
		for (int i = startPos; i < endPos; i++) {
			CalendarItemBean itemBean = items.get(i);
			// For any row but the first, if its leading cell is not in this month, the month ended
			// in an earlier row and an empty list is returned. Row 0 is always returned in full,
			// leading blanks included.
			if ((i == startPos) && (currentLine != 0) && (!itemBean.isOfthisMonth())) {
				break;
			} else {
				list.add(itemBean);
			}
		}
		return list;
	}

	/**
	 * 初始化 放大cell时候的 数据
	 * 
	 * @param itemBean
	 * @param alerFlags
	 * @return
	 */
	public static List<AlertBean> initAlertList(CalendarItemBean itemBean, List<AlertFlag> alerFlags) {
		// Adds to the list obtained from getAlertBeans only while it is empty, so repeated calls
		// do not duplicate entries.
		List<AlertBean> alertBeans = itemBean.getAlertBeans();
		int size = alerFlags.size();
		if (alertBeans.size() == 0) {
			for (int i = 0; i < size; i++) {
				AlertFlag mAlertFlag = alerFlags.get(i);
				AlertBean addAlert = addAlert(mAlertFlag);
				alertBeans.add(addAlert);
			}

		}
		return alertBeans;
	}

	private static AlertBean addAlert(AlertFlag mAlertFlag) {
		AlertBean bean = new AlertBean();
		bean.alertType = mAlertFlag.type;
		AddAlert addAlert = null;
		// Types 1 to 3 build a user-added entry, types 4 and 5 use view type 4, and every other
		// type becomes a system alert with view type 3.
		if (mAlertFlag.type == 1) {
			addAlert = new AddAlert();
			addAlert.linkMan = "向张三收钱";
			addAlert.money = "890";
		} else if (mAlertFlag.type == 2) {
			addAlert = new AddAlert();
			addAlert.linkMan = "向张三付款";
			addAlert.money = "888";
		} else if (mAlertFlag.type == 3) {
			addAlert = new AddAlert();
			addAlert.linkMan = "小红";
			addAlert.money = "888";
		} else if (mAlertFlag.type == 4) {
			bean.viewType = 4;
			bean.analyse(1);
		} else if (mAlertFlag.type == 5) {
			bean.viewType = 4;
			bean.analyse(1);
		} else {
			bean.setSysAlert(new SysAlert());
			bean.viewType = 3;
			bean.analyse(2);
		}

		// Only types 1 to 3 create an AddAlert, so only they get the remark, the user-added flag
		// and view type 0, which replaces any value set above.
		if (addAlert != null) {
			addAlert.remark = "水电房租";
			bean.setAddAlert(addAlert);
			bean.viewType = 0;
			bean.isUserAdd = true;
			bean.analyse(1);
		}

		return bean;

	}

	/**
	 * 初始化 放大cell时候的 数据
	 * 
	 * @param itemBean
	 * @return
	 */
	public static List<AlertBean> initAlertList(CalendarItemBean itemBean) {
		List<AlertBean> alertBeans = itemBean.getAlertBeans();

		if (alertBeans.size() == 0) {
			// Builds exactly two cash-flow entries: index 0 carries the cell's income and index 1
			// its pay.
			for (int i = 0; i < 2; i++) {
				AlertBean addAlert = new AlertBean();
				addAlert.viewType = 0;
				addAlert.isUserAdd = true;
				// Gives "month-day" using the date's getRealMonth and getDay values.
				addAlert.date = itemBean.getDate().getRealMonth() + "-" + itemBean.getDate().getDay();
				CashFlow cashFlow = new CashFlow();
				addAlert.setCashFlow(cashFlow);
				if (i == 0) {
					cashFlow.accountFor = "理财收益";
					cashFlow.amount = itemBean.income;
				} else {
					cashFlow.accountFor = "网上支付";
					cashFlow.amount = itemBean.pay;
				}
				alertBeans.add(addAlert);
			}

			return alertBeans;
		} else {
			return alertBeans;
		}
	}

	public static void hideSoftInput(Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// An Activity provides its decor view's window token to hide the keyboard; other contexts
		// have no window, so the code falls back to toggleSoftInput.
		if (mContext instanceof Activity) {
			imm.hideSoftInputFromWindow(((Activity) mContext).getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Returns the index of the first element equal to o, using null identity when o is null, or -1
	 * when none matches.
	 */
	public static int contains(Object o, List arrayList) {
		if (o == null) {
			Object[] elements = arrayList.toArray();
			int size = arrayList.size();
			for (int i = 0; i < size; i++)
				if (elements[i] == null)
					return i;
		} else {
			Object[] elements = arrayList.toArray();
			int size = arrayList.size();
			for (int i = 0; i < size; i++)
				if (o.equals(elements[i]))
					return i;
		}
		return -1;
	}

	/**
	 * 将 根据制定日期从服务端获取的 日历 进行 匹配
	 * 
	 * @param mCalendarItemBeans
	 * @param mServerCalendarItemBeans
	 * @return
	 */
	public static boolean matchScopeCalendarItemBean(ArrayList<CalendarItemBean> mCalendarItemBeans,
			List<ServerCalendarBean> mServerCalendarItemBeans) {
		// Returns false at once when either list is null or there are no server entries. Otherwise
		// results are delivered by appending to the cells' lists, and the method still returns
		// false.
		if ((mCalendarItemBeans == null ) || (mServerCalendarItemBeans == null )
				|| mServerCalendarItemBeans.size() == 0) {
			return false;
		} else {
			for (int j = 0; j < mServerCalendarItemBeans.size(); j++) {
				ServerCalendarBean tmpServerCalendarBean = mServerCalendarItemBeans.get(j);// 后台返回的日历日期

				// Both range ends become "yyyyMMdd" integers, which sort in date order when month
				// and day are zero-padded; a non-numeric value throws NumberFormatException.
				Integer beginDate = Integer.parseInt(toConvertDate(tmpServerCalendarBean.getBeginDate()));// 后台返回的开始日期
				Integer endDate = Integer.parseInt(toConvertDate(tmpServerCalendarBean.getEndDate()));// 后台返回的结束日期

				for (int i = 0; i < mCalendarItemBeans.size(); i++) {
					CalendarItemBean mBean = mCalendarItemBeans.get(i);

					MDate mDate = mBean.getDate();
					if (mDate == null ) {
						continue;
					} else {
						Integer currentTimeStamp = Integer.parseInt(mBean.getDate().getTimeStamp());

						// Both ends are inclusive, so an entry spanning several days is added to
						// every cell in that range.
						if (currentTimeStamp.compareTo(beginDate) >= 0 && currentTimeStamp.compareTo(endDate) <= 0) {
							LoggerUtil.debug("-------beginDate-------->", beginDate + "");
							LoggerUtil.debug("-------endDate-------->", endDate + "");
							LoggerUtil.debug("-------currentTimeStamp-------->", currentTimeStamp + "");
							mBean.getAlertInfoList().add(tmpServerCalendarBean.getAlertInfo());
							
							
							// Every matched cell gets the alert info, but the detail bean is
							// skipped when its remind type is "00".
							if(!"00".equals(tmpServerCalendarBean.getCalendarDetailBean().getRemindType())){
								mBean.getCalendarDetailBeanList().add(tmpServerCalendarBean.getCalendarDetailBean());
							}
						}
					}

				}
			}

		}
		return false;
	}
	
	/**
	 * 将 根据指定日期从服务端获取的 日历 数据 匹配 到 就在一天的 日历上
	 * 
	 * @param mCalendarItemBeans
	 * @param mServerCalendarItemBeans
	 * @return
	 */
	public static boolean matchEqualDateCalendarItemBean(ArrayList<CalendarItemBean> mCalendarItemBeans,
			List<ServerCalendarBean> mServerCalendarItemBeans) {
		if ((mCalendarItemBeans == null ) || (mServerCalendarItemBeans == null )
				|| mServerCalendarItemBeans.size() == 0) {
			return false;
		} else {
			for (int j = 0; j < mServerCalendarItemBeans.size(); j++) {
				ServerCalendarBean tmpServerCalendarBean = mServerCalendarItemBeans.get(j);// 后台返回的日历日期

				// String matching needs the same undashed form as the cell timestamps; undashed
				// server dates pass through unchanged.
				String currentDate = toConvertDate(tmpServerCalendarBean.getCurrDate());// 将有线时间转化为 无线时间

				
				for (int i = 0; i < mCalendarItemBeans.size(); i++) {
					CalendarItemBean mBean = mCalendarItemBeans.get(i);

					MDate mDate = mBean.getDate();
					if (mDate == null ) {
						continue;
					} else {
						String timeStamp = mBean.getDate().getTimeStamp();
						if (!TextUtils.isEmpty(timeStamp)) {

							// Cells match by exact string equality of the "yyyyMMdd" forms, and
							// blank timestamps are skipped before comparing.
							if (timeStamp.compareTo(currentDate) == 0) {
								mBean.getAlertInfoList().add(tmpServerCalendarBean.getAlertInfo());
								
								if(!"00".equals(tmpServerCalendarBean.getCalendarDetailBean().getRemindType())){
									mBean.getCalendarDetailBeanList().add(tmpServerCalendarBean.getCalendarDetailBean());
								}
								
								LoggerUtil.debug("===============  matchEqualDateCalendarItemBean  ===    匹配相同的日期   ============", ""+tmpServerCalendarBean.getCalendarDetailBean().getCurrentDate());
								
								
							}
						}
					}

				}
			}

		}
		return false;
	}
	
	
	
	

	/**
	 * 将透传消息 匹配到 日历戚卡
	 * 
	 * @param mCalendarItemBeans
	 * @param arrayList
	 */
	public static void matchImportantAlert(ArrayList<CalendarItemBean> mCalendarItemBeans, List<GeTuiNews> arrayList) {
		if ((mCalendarItemBeans == null ) || (arrayList == null ) || arrayList.size() == 0) {
			return;
		} else {

			for (int j = 0; j < arrayList.size(); j++) {
				GeTuiNews tmpgTuiNews = arrayList.get(j);
				// The message date is reduced to "yyyyMMdd" for comparison with each cell's
				// timestamp.
				String date = toConvertDate(tmpgTuiNews.getDate());
				for (int i = 0; i < mCalendarItemBeans.size(); i++) {
					CalendarItemBean mBean = mCalendarItemBeans.get(i);
					if (mBean.getDate() == null ) {
						continue;
					} else {
						String timeStamp = mBean.getDate().getTimeStamp();

						if (!TextUtils.isEmpty(timeStamp)) {
							if (timeStamp.compareTo(date) == 0) {

								AlertInfo alertInfo = new AlertInfo();
								// Each matched cell gets a fresh AlertInfo with fixed codes and a
								// detail bean built from the message's original date, title and
								// content, so one message can land on several cells only if they
								// share the date.
								alertInfo.setRemindFalg("0");
								alertInfo.setRemindType("05");
								
								CalendarDetailBean calendarDetailBean = new CalendarDetailBean();
								calendarDetailBean.setCurrentDate(tmpgTuiNews.getDate());
								calendarDetailBean.setSysName(tmpgTuiNews.getTitle());
								calendarDetailBean.setDetails(tmpgTuiNews.getContent());
								
								
								
								
								mBean.getAlertInfoList().add(alertInfo);
								mBean.getCalendarDetailBeanList().add(calendarDetailBean);
							}
						}
					}

				}
			}

				

		}

	}
	
	/**
	 * 构造 测试用的 日历明细 数据
	 * 
	 * @param calendarItemBean
	 * @return
	 */
	public static CalendarItemBean addCalendarDetailBean(CalendarItemBean calendarItemBean) {

		// Returns a new bean holding ten sample detail entries whose fields carry the index 0 to
		// 9.
		CalendarItemBean itemBean= new CalendarItemBean();
		for(int i =0;i<10;i++){
			// The current date is reassigned on each pass, so only the last iteration's value
			// remains.
			itemBean.setCurrDate("2015"+i+i);
			CalendarDetailBean basicInfo =new CalendarDetailBean();
			basicInfo.setPrdCode("Code -"+i);
			basicInfo.setPrdName("Name -"+i);
			basicInfo.setPrdDeadLine("PrdDeadLine -"+i);
			basicInfo.setRemindFalg("0");
			basicInfo.setRemindType("0"+i);
			itemBean.getCalendarDetailBeanList().add(basicInfo);
		}
		
		return itemBean;
	
	}
}
