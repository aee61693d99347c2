/*
 * Models one cell of a calendar grid: an optional MDate, display text, alert flags, income and pay
 * strings, and lists of detail and alert records. A cell with no date lies outside the month, and
 * each date-based getter then falls back to an empty string or false. initAlertFlags fills a cell
 * with random sample data: no data, flow figures or a run of AlertFlag entries. MDate formats its
 * zero-based month through Calendar, and Week lays out one week of a month as day numbers.
 */
package com.lanvelix.newmobilebank.bean;

import com.lanvelix.newmobilebank.common.Const;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class CalendarItemBean extends BaseBean implements Serializable {

	public int id;
	private static final long serialVersionUID = 1L;
	/**
	 * null marks a cell outside the displayed month; isOfthisMonth, isWeekEnd, isToday, getText,
	 * getDateForRequest and getDateTimeStamp all test for it first.
	 */
	private MDate date = null;
	public boolean noData; // 是否无数据
	public boolean hasFlowData; // 是否有流量数据
	public String income = null; // 收入
	public String pay = null; // 支出
	public boolean isSelected = false;
	public boolean isShowRight; // 是否显示右边数据
	/**
	 * Set by the String constructor; when present it takes the place of the day number in getText.
	 */
	private String mText = null;
	/**
	 * Created lazily by getAlertBeans; alertLen reads it without creating it and gives 0 while it
	 * is null.
	 */
	private List<AlertBean> alertBeans = null;
	/**
	 * Created only by initAlertFlags, so flagsize throws NullPointerException until that has run.
	 */
	private List<AlertFlag> alertFlags = null;
	private String currDate;
	/**
	 * Preset to an empty list; the setter replaces the reference, so passing null makes the getter
	 * return null.
	 */
	ArrayList<AlertInfo> alertInfoList = new ArrayList<AlertInfo>();
	ArrayList<CalendarDetailBean> CalendarDetailBeanList = new ArrayList<CalendarDetailBean>();

	/**
	 * Start as empty strings, so a cell never given totals still yields a string.
	 */
	private String shouAmt = "";
	private String zhiAmt = "";

	public CalendarItemBean() {
	}

	public CalendarItemBean(int id) {
		this.id = id;
	}

	public CalendarItemBean(String text) {
		mText = text;
	}

	/**
	 * Subtracts nextInt(12), which is 0 to 11, from 8, so flagnum runs from -3 to 8. Draws 9 to 11
	 * mark the cell noData, draw 8 gives 0 and fills income and pay, and draws 0 to 7 add 8 down
	 * to 1 flags. Flags are appended, so repeated calls accumulate, and noData is never cleared.
	 */
	public void initAlertFlags(Random random) {
		if (alertFlags == null)
			alertFlags = new ArrayList<AlertFlag>();
		int flagnum = 8 - random.nextInt(12);
		if (flagnum <= -1)
			noData = true;
		else if (flagnum == 0)
			initFlowsData(random);
		else {
			int i = 0;
			while (i < flagnum) {
				AlertFlag flag = new AlertFlag();
				// Level runs from 1 to Const.describe.length, and describe[level - 1] is its text;
				// the array must be non-empty, since Random.nextInt throws for a bound of zero.
				int level = random.nextInt(Const.describe.length) + 1;
				flag.type = level;
				flag.level = level;
				flag.describe = Const.describe[level - 1];
				alertFlags.add(flag);
				i++;
			}
		}
	}

	/** 获取担当的数据 */
	public List<AlertFlag> getAlertflags() {
		return alertFlags;
	}

	/** 获取担当数据的长度 */
	public int flagsize() {
		return alertFlags.size();
	}

	/** 是否有 月信息 */
	public boolean isOfthisMonth() {
		return date != null;
	}

	/** 是否是相同的天数 */
	public boolean equals(CalendarItemBean bean) {
		// This is an overload, not Object.equals, so collections still compare items by identity.
		// bean must not be null; a dated item and an undated one compare as unequal.
		if (bean == this) {
			return true;
		}
		return date != null && bean.getDate() != null && date.equals(bean.getDate());
	}

	public List<AlertBean> getAlertBeans() {
		if (alertBeans == null) {
			alertBeans = new ArrayList<AlertBean>();
		}
		return alertBeans;

	}

	public void addNewAlert(ServerCalendarBean bean) {

	}

	public boolean isWeekEnd() {
		return date != null ? date.isWeekEnd : false;
	}

	/**
	 * Income is "+" followed by 1000 to 10999. Pay is nextInt(100) - 1000, so -1000 to -901; a
	 * draw of 37 gives "-963".
	 */
	private void initFlowsData(Random random) {
		hasFlowData = true;
		income = "+" + (1000 + random.nextInt(10000));
		pay = String.valueOf(random.nextInt(100) - 1000);
	}

	/**
	 * Treats week indices 0 and 6 as the weekend. It only ever sets the flag, never clears it, and
	 * does nothing without a date.
	 */
	public void calculateWeekEnd(int week) {
		if ((week == 0 || week == 6) && date != null)
			date.isWeekEnd = true;
	}

	public MDate getDate() {
		return date;
	}

	public void setDate(MDate date) {
		this.date = date;
	}

	/** 是否是今天的日期 */
	public boolean isToday() {
		// Compares against the device clock with the deprecated Date getters: getYear counts from
		// 1900, hence the +1900, and getMonth is zero-based like MDate's month, so the months
		// compare directly.
		boolean b = false;
		if (date != null) {
			Date now = new Date();
			@SuppressWarnings("deprecation")
			int year = now.getYear() + 1900;
			int month = now.getMonth();
			@SuppressWarnings("deprecation")
			int day = now.getDate();
			if (year == date.year && month == date.month && date.day == day) {
				b = true;
			}
		}
		return b;
	}

	/** 获取月份 中的显示的值 */
	public String getText() {
		if (mText != null) {
			return mText;
		}
		return date != null ? date.getDay() : "";
	}

	@Override
	public String toString() {

		return date != null ? date.toString() : getText();
	}

	public String getDateForRequest() {
		return date != null ? date.getDate() : "";
	}

	/**
	 * 返回一个时间戳,这个时间戳是由date数据转化过来
	 */
	public String getDateTimeStamp() {
		return date != null ? date.getTimeStamp() : "";
	}

	public int alertLen() {
		return alertBeans != null ? alertBeans.size() : 0;
	}

	public void parseJson(String string) {

	}

	public void parseJson(JSONObject optJSONObject) {

	}

	/**
	 * @category 警告
	 */
	public class AlertFlag implements Serializable,
			Comparable<AlertFlag> {
		/**
		 * AlertFlag is an inner class, so serialising one also serialises its enclosing
		 * CalendarItemBean.
		 */
		private static final long serialVersionUID = 1L;
		public String describe;
		public int level;
		public int type; // 警告的种类名称

		@Override
		public String toString() {
			return "{level:" + level + "}," + "{描述:" + describe + "}";
		}

		/**
		 * Orders by level ascending, returning -1, 0 or 1. type equals level when built by
		 * initAlertFlags, but it plays no part here.
		 */
		@Override
		public int compareTo(
				com.lanvelix.newmobilebank.bean.CalendarItemBean.AlertFlag another) {
			return level > another.level ? 1 : level < another.level ? -1 : 0;
		}
	}

	/** 解析json */
	@Override
	public void parseJSONObject(JSONObject data) {

	}

	/**
	 * @category 日期结构
	 */
	public static final class MDate implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Shared with Week.toString, so changing it changes both outputs.
		 */
		public static final String DATE_FORMAT = "yyyy年MM月dd日";
		public boolean isWeekEnd;

		/** 年 */
		public int year;

		/** 月 */
		private int month;

		/** 日 */
		private int day;

		/**
		 * Calendar.set takes a zero-based month, and the lenient default calendar rolls over
		 * out-of-range values, so day 0 formats as the last day of the previous month.
		 */
		@Override
		public String toString() {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day);
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			return sdf.format(cal.getTime());
		}

		/**
		 * Same Calendar setup as toString but formatted yyyy-MM-dd; month 0 and day 5 give
		 * ...-01-05.
		 */
		public String getDate() {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(cal.getTime());
		}

		/**
		 * 时间戳返回值格式1989年4月4日 到 19890404 年月日之间无间隔
		 */
		public String getTimeStamp() {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			return sdf.format(cal.getTime());
		}

		/**
		 * Returns this so creating and setting can be chained; month must be zero-based to agree
		 * with getRealMonth and isToday.
		 */
		public MDate setData(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;

			return this;
		}

		/**
		 * Adds 1 to the stored zero-based month, so 0 gives "1".
		 */
		public String getRealMonth() {
			return String.valueOf(month + 1);
		}

		public int getMonth() {
			return month;
		}

		public String getDay() {
			return day == 0 ? "" : String.valueOf(day);
		}

		/**
		 * An overload, not Object.equals. It compares year, month and day, ignores isWeekEnd, and
		 * throws NullPointerException for a null argument.
		 */
		public boolean equals(MDate mdate) {

			return mdate == this || (year == mdate.year
					&& month == mdate.month && day == mdate.day);
		}
	}

	/**
	 * @category 日历数据组成结构
	 */
	public static final class Week implements Serializable {
		private static final long serialVersionUID = 1L;
		static final String TAG = Week.class.getName();
		/** 年份 */
		public int year;
		/** 月份 */
		public int month;

		/** 选中的这个月的所在日期 */
		public int selectDay = -2;

		/** 存储日期 */
		private int[] weekdays;

		/** 第一个天 */
		public int fristDay;

		/** 最后一天 */
		public int lastDay;

		public Week(int year, int month) {
			this.year = year;
			this.month = month;
		}

		public Week(int year, int month, int selectDay) {
			this.year = year;
			this.month = month;
			this.selectDay = selectDay;
		}

		public int[] getWeekdays() {
			return weekdays;
		}

		/** 初始化 这周的日期数据 */
		public void initWeekDays(int day) {

			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so d = day - (dayOfWeek - 1 -
			// i) makes index 0 the Sunday of day's week. Day 3 on a Wednesday (4) gives -1, then 1
			// to 6, with fristDay 1 and lastDay 6. Day 30 on a Tuesday (3) in a 30-day month gives
			// 28, 29, 30, then -1, with lastDay 30.
			GregorianCalendar greCal = new GregorianCalendar(year, month, day);
			int dayOfWeek = greCal.get(Calendar.DAY_OF_WEEK);
			int daycount = CalendarUtil
					.getDaysOfMouth(year, month);
			int[] weeks = new int[7];
			for (int i = 0; i < weeks.length; i++) {
				int d = day - (dayOfWeek - 1 - i);
				if (d > 0 && d <= daycount) {
					// fristDay is set only while it is 0 and is never reset, so a second call on
					// the same Week keeps the first call's value.
					if (fristDay == 0)
						fristDay = d;
					weeks[i] = d;
					if (i == weeks.length - 1 && lastDay == 0)
						lastDay = d;
				} else {
					// A slot past the month after a valid day means the month ends within this
					// week, so lastDay becomes the month's day count.
					if (fristDay != 0)
						lastDay = daycount;
					weeks[i] = -1;
				}
			}

			setWeekdays(weeks);
		}

		private void setWeekdays(int[] weekdays) {
			this.weekdays = weekdays;
		}

		/**
		 * Formats selectDay with the shared pattern; with the default of -2, the lenient Calendar
		 * rolls back into the previous month.
		 */
		@Override
		public String toString() {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, selectDay);
			SimpleDateFormat sdf = new SimpleDateFormat(MDate.DATE_FORMAT);
			return sdf.format(cal.getTime());
		}

	}
	
	public ArrayList<AlertInfo> getAlertInfoList() {
		return alertInfoList;
	}

	public void setAlertInfoList(ArrayList<AlertInfo> alertInfoList) {
		this.alertInfoList = alertInfoList;
	}

	public ArrayList<CalendarDetailBean> getCalendarDetailBeanList() {
		return CalendarDetailBeanList;
	}

	public void setCalendarDetailBeanList(
			ArrayList<CalendarDetailBean> calendarDetailBeanList) {
		CalendarDetailBeanList = calendarDetailBeanList;
	}

	public String getCurrDate() {
		return currDate;
	}

	public void setCurrDate(String currDate) {
		this.currDate = currDate;
	}

	public String getShouAmt() {
		return shouAmt;
	}

	public void setShouAmt(String shouAmt) {
		this.shouAmt = shouAmt;
	}

	public String getZhiAmt() {
		return zhiAmt;
	}

	public void setZhiAmt(String zhiAmt) {
		this.zhiAmt = zhiAmt;
	}

}
