/*
 * Helpers for the day and week calendar views. They build server request ranges and parameter maps
 * from dates, generate local week and month lists of CalendarItemBean, match server beans against
 * local days while marking a selection on a CalendarGridAdapter, and step, reshape or format date
 * strings. Date parsing and range building are delegated to CalendarUtil. The week list starts
 * from calculatePreSunday, and the month list expects eight-digit dates that convertDateToWithLine
 * turns into dashed form first.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.text.TextUtils;

import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.adapter.CalendarGridAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CalendarDayUtil {
	/**
	 * 通过当前日期和每次滑动后所求得的日期，拼以一个新的日期串给服务器端
	 * @param bean 当前日期
	 * @param secondBean 每次滑动后新求得的日期
	 * @return 返回一个以AAA-BBB组合的字符串数组，区间为用户滑动前后两个日期的区间段
	 */
	public static String[] obtainRequestDateData(CalendarItemBean bean,CalendarItemBean secondBean){
		Calendar firstCalendar = CalendarUtil.stringDatetoConvertCalendar(bean.getDate().getDate());
		Calendar secondCalendar = CalendarUtil.stringDatetoConvertCalendar(secondBean.getDate().getDate());
		boolean result = false;
		if(firstCalendar != null && secondCalendar != null){
			// Only the MONTH field is compared, so two dates in the same month of different years
			// count as the same. If either date fails to parse, the result stays false and the
			// combined-range branch is taken.
			result = (firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH))?true:false;
		}
		String[] requestDate = null;
		if(result){
			requestDate = CalendarUtil.obtainConvertDateToMinMaxMonth(bean.getDate().getDate());
		}else{
			String[] firstDateArray = CalendarUtil.obtainConvertDateToMinMaxMonth(bean.getDate().getDate());
			String[] secondDateArray = CalendarUtil.obtainConvertDateToMinMaxMonth(secondBean.getDate().getDate());
			// Across two months, the request spans from the start of the first date's range to the
			// end of the second date's range.
			requestDate = new String[]{firstDateArray[0],secondDateArray[1]};
		}
		return requestDate;
	}
	
	
	/**
	 * 判断当前两个日期是否处于同一个日期区间段
	 * @param firstCalItem
	 * @param secondCalItem
	 * @return
	 */
	public static boolean judgeDateBoundary(CalendarItemBean firstCalItem,CalendarItemBean secondCalItem){
		Calendar firstCalendar = CalendarUtil.stringDatetoConvertCalendar(firstCalItem.getDate().getDate());
		Calendar secondCalendar = CalendarUtil.stringDatetoConvertCalendar(secondCalItem.getDate().getDate());
		boolean result = false;
		if(firstCalendar != null && secondCalendar != null){
			// Uses the same month-only comparison as obtainRequestDateData; an unparseable date
			// gives false.
			result = (firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH))?true:false;
		}
		return result;
	}
	
	/**
	 * 在当前数据以内判断数据边界
	 * @param fristCalItem
	 * @param secondCalItem
	 * @param weekDayList
	 * @return
	 */
	public static boolean judgeDateBoundaryWithDateList(CalendarItemBean fristCalItem,CalendarItemBean secondCalItem,ArrayList<CalendarItemBean> weekDayList){
		// weekDayList must be non-empty and every date must parse, because get(0) and compareTo
		// are called without checks.
		Calendar fristCalendar = CalendarUtil.stringDatetoConvertCalendar(fristCalItem.getDate().getDate());
		Calendar secondCalendar = CalendarUtil.stringDatetoConvertCalendar(secondCalItem.getDate().getDate());
		
		Calendar preCalendar = CalendarUtil.stringDatetoConvertCalendar(weekDayList.get(0).getDate().getDate());
		Calendar nextCalendar = CalendarUtil.stringDatetoConvertCalendar(weekDayList.get(weekDayList.size()-1).getDate().getDate());
		
		// True only when the first date is on or after the list's first day and the second is on
		// or before its last day.
		return ((fristCalendar.compareTo(preCalendar) >= 0) && (secondCalendar.compareTo(nextCalendar) <= 0));
	}
	
	/** 日模式下的请求数据结构封装
	 * @param currentDate
	 * @return*/
	public static HashMap<String,String> obtainDayRequestData(String currentDate){
		HashMap<String,String> requestDate = new HashMap<String,String>();
		// An empty currentDate gives an empty map. Otherwise STARTDATE and ENDDATE hold the same
		// converted date, so the request covers a single day.
		if(!TextUtils.isEmpty(currentDate)){
			requestDate.put("STARTDATE", CalendarUtil.toConvertDate(currentDate));
			requestDate.put("ENDDATE", CalendarUtil.toConvertDate(currentDate));
			requestDate.put("TRANORDER", "A");
			requestDate.put("SAVETYPE", "");
		}
		return requestDate;
	}
	
	/**封装以上请求参数
	 * @param requests
	 * @return*/
	public static HashMap<String,String> obtainMonthRequestParam(String[] requests){
		HashMap<String,String> requestDate = new HashMap<String,String>();
		// Anything other than exactly two strings gives an empty map.
		if(requests != null && requests.length == 2){
			requestDate.put("STARTDATE", CalendarUtil.toConvertDate(requests[0]));
			requestDate.put("ENDDATE", CalendarUtil.toConvertDate(requests[1]));
			requestDate.put("ENTRANCEFALG", "1");
			requestDate.put("FILTERFALG", "0");
		}
		return requestDate;
	}
	
	/** 初始化本地日历飘洒月的数据
	 * @param calendarDate
	 * @return*/
	public static ArrayList<CalendarItemBean> initLocalMonthDate(String[] calendarDate){
		ArrayList<CalendarItemBean> localMonthList = new ArrayList<CalendarItemBean>();
		// Each input is expected as eight digits such as "20130703", which convertDateToWithLine
		// turns into "2013-07-03" before parsing.
		if(calendarDate != null && calendarDate.length == 2){
			Calendar calendarStart = CalendarUtil.stringDatetoConvertCalendar(convertDateToWithLine(calendarDate[0]));
			Calendar calendarEnd = CalendarUtil.stringDatetoConvertCalendar(convertDateToWithLine(calendarDate[1]));
			// calendar is the same object as calendarStart, so comparing the two always gives 0
			// and only calendarEnd stops the loop. Both ends are included: "20130703" to
			// "20130803" gives 32 days.
			Calendar calendar = calendarStart;
			while(calendar.compareTo(calendarStart) >= 0 && calendar.compareTo(calendarEnd) <= 0){
				CalendarItemBean temp = new CalendarItemBean();
				CalendarItemBean.MDate Mdate=new CalendarItemBean.MDate();
				Mdate=Mdate.setData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				temp.setDate(Mdate);
				localMonthList.add(temp);
				calendar.add(Calendar.DATE, 1);
			}
		}
		return localMonthList;
	}
	
	/**
	 * 将用服务器端返回的数据和本地数据进行匹配
	 * @param calendarWeekDay 本地
	 * @param serverData 服务端
	 * @return
	 */
	public static ArrayList<CalendarItemBean> matchingLocalWeekDayData(ArrayList<CalendarItemBean> calendarWeekDay, ArrayList<CalendarItemBean> serverData,String initDate,CalendarGridAdapter gridAdapter){
		ArrayList<CalendarItemBean> responseData = new ArrayList<CalendarItemBean>();;
		// A null serverData, or a null or empty local list, gives an empty list.
		if(serverData != null){
			if(calendarWeekDay != null && !calendarWeekDay.isEmpty()){
				responseData = new ArrayList<CalendarItemBean>();
				// Local days are walked in order and the first server bean with the same date
				// string is kept, so the result follows the local order. Local days with no server
				// match are dropped, and extra server beans are ignored.
				for(int i=0;i<calendarWeekDay.size();i++){
					CalendarItemBean temp = calendarWeekDay.get(i); 
					for(int j=0;j<serverData.size();j++){
						CalendarItemBean temp2 = serverData.get(j);
						if(temp.getDate().getDate().equals(temp2.getDate().getDate())){
							// The matched server bean, not the local one, becomes the adapter's
							// selection, so gridAdapter must be non-null once a match equals
							// initDate.
							if(temp2.getDate().getDate().equals(initDate)){
								gridAdapter.setSelectedItem(temp2);
							}
							responseData.add(temp2);
							break;
						}
					}
				}
			}
		}
		return responseData;
	}

	/**
	 * 在本地数据中查找与指定日期匹配的项并设为选中
	 * @param calendarWeekDay 本地
	 * @param data 要匹配的日期
	 * @return
	 */
	public static CalendarItemBean matchingSelectItem(ArrayList<CalendarItemBean> calendarWeekDay, String data,CalendarGridAdapter gridAdapter){
		// When no date matches, the loop leaves selectItem on the last element, which is returned
		// without being selected. A null or empty list returns null.
		CalendarItemBean selectItem = null;
		if(calendarWeekDay != null && !calendarWeekDay.isEmpty()){
			for(int i=0;i<calendarWeekDay.size();i++){
				selectItem = calendarWeekDay.get(i);
				if(selectItem.getDate().getDate().equals(data)){
					gridAdapter.setSelectedItem(selectItem);
					break;
				}
			}
		}
		return selectItem;
	}
	
	/**将 String 日期转换 ， 格式有'-'分组
	 * @param date
	 * @return
	 */
	public static String convertDateToWithLine(String date){
		StringBuilder stringBuilder = new StringBuilder();
		// "20130703" gives "2013-07-03". An empty value, a length other than 8, or a value that
		// fails Util.isLegalNumber gives an empty string.
		if(!TextUtils.isEmpty(date) && date.length() == 8 && Util.isLegalNumber(date)){
			stringBuilder.append(date.substring(0, 4));
			stringBuilder.append("-");
			stringBuilder.append(date.substring(4, 6));
			stringBuilder.append("-");
			stringBuilder.append(date.substring(6, 8));
		}
		return stringBuilder.toString();
	} 
	
	/**获得本地一周的日历数据
	 * @param currentDate
	 * @return*/
	public static ArrayList<CalendarItemBean> obtainLocalWeekDayData(String currentDate){
		// The week starts on the Sunday on or before currentDate and runs for seven days. The day
		// whose date string equals currentDate is marked selected. An unusable date gives an empty
		// list.
		Calendar calendar = calculatePreSunday(currentDate);
		ArrayList<CalendarItemBean> localWeekDayList = new ArrayList<CalendarItemBean>();;
		if(calendar != null){
			for(int i=0;i<7;i++){
				CalendarItemBean bean = new CalendarItemBean();
				bean.isSelected = false;
				CalendarItemBean.MDate mdate=new  CalendarItemBean.MDate();
				mdate=mdate.setData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
				bean.setDate(mdate);
				if(bean.getDate().getDate().equals(currentDate)){
					bean.isSelected = true;
				}
				localWeekDayList.add(bean);
				calendar.add(Calendar.DATE, 1);
			}
		}
		return localWeekDayList;
	}	
	
	/** 获得当前日期前面前一个周日
	 * @param currentDate
	 * @return*/
	public static Calendar calculatePreSunday(String currentDate){
		Calendar calendar = null;
		// Returns null for an empty string or one without three dashed parts. A date that is
		// already a Sunday is returned unchanged; otherwise the loop steps back a day at a time,
		// so Wednesday 2013-07-03 gives 2013-06-30.
		if(!Util.isEmpty(currentDate)){
			if(currentDate.split("-").length == 3){
				calendar = CalendarUtil.stringDatetoConvertCalendar(currentDate);
				if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
					return calendar;
				}
				do{
				  calendar.add(Calendar.DATE, -1);
				}while(calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
			}
		}
		return calendar;
	}

	/**
	 * 获得下一周日期
	 * @param weeks 当前日期字符串
	 * @return 下一周日期字符串
	 */
	public static String getNextWeekDate(String weeks){
		String date = null;
		// Adds seven days, so "2013-07-03" gives "2013-07-10"; input without three dashed parts
		// gives null.
		if(!TextUtils.isEmpty(weeks) && weeks.split("-").length == 3){
			Calendar calendar = CalendarUtil.stringDatetoConvertCalendar(weeks);
			calendar.add(Calendar.DAY_OF_MONTH,7);
			date = formatDate(calendar);
		}
		return date;
	}
	
	/**
	 * 格式化日期
	 * @param calendar 需要格式化的日期
	 * @return 格式化以后的日期
	 */
	public static String formatDate(Calendar calendar){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(calendar.getTime());
	}
	
	/**
	 * 由当前周数据，获得返回上周的数据
	 * @param currentDate 当前数据
	 * @return 经过便利计算后的上周第一天的数据
	 */
	public static String getPreWeekData(String currentDate){
		String date = null;
		// Subtracts seven days, so "2013-07-03" gives "2013-06-26"; input without three dashed
		// parts gives null.
		if(!TextUtils.isEmpty(currentDate) && currentDate.split("-").length == 3){
			Calendar calendar = CalendarUtil.stringDatetoConvertCalendar(currentDate);
			calendar.add(Calendar.DAY_OF_MONTH, -7);
			date = formatDate(calendar);
		}
		return date;
	}
	
	/**
	 * 日期转换为需要显示格式的日期  2013-07-03  转换格式 2013年07月03日 
	 * @param date 需要转换的日期
	 * @return 转换完成的日期
	 */
	public static String setDate(String date){
		String finalDate = null;
		// The parts are copied as they are, so "2013-7-3" gives "2013年7月3日" with no zero padding
		// added; input without three dashed parts gives null.
		if(!TextUtils.isEmpty(date) && (date.split("-").length == 3)){
			StringBuilder dateBuilder = new StringBuilder();
			dateBuilder.append(date.split("-")[0]);
			dateBuilder.append("年");
			dateBuilder.append(date.split("-")[1]);
			dateBuilder.append("月");
			dateBuilder.append(date.split("-")[2]);
			dateBuilder.append("日");
			finalDate = dateBuilder.toString();
		}
		return finalDate;
	}
	
}
