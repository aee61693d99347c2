/*
 * Static date helpers that work on "yyyy-MM-dd" strings and Calendar objects. They turn a date
 * into a one-month range of strings, step a date forward or back by a month, split out year and
 * month, and parse a dashed string into a Calendar. getCurrentMonthDateList ties these together:
 * it gets a range from obtainConvertDateToMinMaxMonthWithLine, parses both ends with
 * stringDatetoConvertCalendar, and walks the range one day at a time into CalendarItemBean
 * entries.
 */
package com.lanvelix.mobilebank.activity.investment;

import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAlertListUtil {
	
	/** 获得转换过的日期区间段数据，主要用在各种情况切换时 */
	public static String[] obtainConvertDateToMinMaxMonth(String currentDate){
		// The input must have three numeric parts split by '-'; fewer parts throw an index
		// exception and non-digits throw NumberFormatException. For example, "2013-07-03" gives
		// ["20130703", "20130803"], with both ends written without dashes.
		String[] monthData = new String[2];
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields so that only the parsed date is held.
		calendar.clear();
		calendar.set(Calendar.YEAR,Integer.parseInt(currentDate.split("-")[0]));
		calendar.set(Calendar.MONTH,Integer.parseInt(currentDate.split("-")[1])-1);
		calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(currentDate.split("-")[2]));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String minDate = sdf.format(calendar.getTime());
		calendar.add(Calendar.MONTH, 1);
		String maxDate = sdf.format(calendar.getTime());
		monthData[0] = minDate;
		monthData[1] = maxDate;
		return monthData;
	}
	
	/**
	 * 获得日历日期的下一个月
	 * @param c 当前日历选中的天的信息
	 * @return 获得日历日期的下一个月
	 */
	public static String getNextMonthDate(Calendar c){
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The result is one month plus one day ahead, so 2013-07-03 gives "2013-08-04".
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DATE, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * 获得日历日期的上一个月
	 * @param c 当前日历选中的天的信息
	 * @return 获得日历日期的上一个月
	 */
	public static String getPreMonthDate(Calendar c){
		Calendar calendar = Calendar.getInstance();
		calendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The result is one month plus one day back, so 2013-07-03 gives "2013-06-02". The time of
		// day left by getInstance does not affect the formatted date.
		calendar.add(Calendar.MONTH, -1);
		calendar.add(Calendar.DATE, -1);
		formatDate(calendar);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
	
	/**
	 * Returns the year and the zero-padded month as two strings, for example ["2013", "07"], and
	 * logs them.
	 */
	public static String[] formatDate(Calendar c){
		//格式化日期
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
		String dateStr = simpleDateFormat.format(c.getTime());
		String[] dates = dateStr.split("-");
		LoggerUtil.debug("-----getNextMonthDate---", "---getNextMonthDate--->:"+dates[0]+"年"+dates[1]+"月");
		return dates;
	}
	
	/** 获得当前月份的日历数据
	 * @param calendarItems
	 * @param c
	 * @return*/
	public static final List<CalendarItemBean> getCurrentMonthDateList(List<CalendarItemBean> calendarItems,Calendar c){
		// The caller's list is emptied and refilled, and the same list is returned, so any other
		// reference to it sees the new days.
		calendarItems.clear();
		List<CalendarItemBean>  tempCalItems = new ArrayList<CalendarItemBean>();
		 String[] monthData = obtainConvertDateToMinMaxMonthWithLine(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
		Calendar calendarStart = stringDatetoConvertCalendar(monthData[0]);
		Calendar calendarEnd = stringDatetoConvertCalendar(monthData[1]);
		Calendar calendar = Calendar.getInstance();
		// Copying the millis gives an independent Calendar, so calendarStart stays fixed while
		// calendar advances.
		calendar.setTimeInMillis(calendarStart.getTimeInMillis());
		// Both ends are included, so the range 2013-07-03 to 2013-08-03 gives 32 items: 29 days in
		// July and 3 in August.
		while(calendar.compareTo(calendarStart) >= 0 && calendar.compareTo(calendarEnd) <= 0){
			CalendarItemBean temp = new CalendarItemBean();
			CalendarItemBean.MDate Mdate=new CalendarItemBean.MDate();
            Mdate=Mdate.setData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            temp.setDate(Mdate);
			tempCalItems.add(temp);
			calendar.add(Calendar.DATE, 1);
		} 
		calendarItems.addAll(tempCalItems);
		return calendarItems;
	} 
	
	/** 获得转换过的日期区间段数据，以'-'分组
	 * @param currentDate
	 * @return*/
	public static String[] obtainConvertDateToMinMaxMonthWithLine(String currentDate){
		// Same as obtainConvertDateToMinMaxMonth except that both ends keep the dashes:
		// "2013-07-03" gives ["2013-07-03", "2013-08-03"].
		String[] monthData = new String[2];
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR,Integer.parseInt(currentDate.split("-")[0]));
		calendar.set(Calendar.MONTH,Integer.parseInt(currentDate.split("-")[1])-1);
		calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(currentDate.split("-")[2]));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String minDate = sdf.format(calendar.getTime());
		calendar.add(Calendar.MONTH, 1);
		String maxDate = sdf.format(calendar.getTime());
		monthData[0] = minDate;
		monthData[1] = maxDate;
		return monthData;
	}
	
	 /**将 String 类型日期转换 Calendar ， 格式 以 '-' 分组
		 * @param date 日期字符串类型
		 * @return
		 */
		 public static Calendar stringDatetoConvertCalendar(String date){
			// Returns null for an empty string or one that does not split into exactly three parts
			// on '-'; a part that is not numeric still throws NumberFormatException.
			Calendar calendar = null;
			if(!Util.isEmpty(date)){
				if(date.split("-").length == 3){
					calendar = Calendar.getInstance();
					String[] data = date.split("-");
					calendar.clear();
					calendar.set(Calendar.YEAR, Integer.parseInt(data[0]));
					calendar.set(Calendar.MONTH, Integer.parseInt(data[1])-1);
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(data[2]));
				}
			}
			return calendar;
		}

}
