/*
 * Builds a year, month and day wheel picker from three child views of the given root view and
 * keeps the allowed range at or before today. The constructor runs initWheels, which reads today's
 * date into static fields and fills each wheel. The reset methods rebuild the wheels and attach
 * DateWheelListener. That listener calls refreshDays whenever the year or month changes, and
 * refreshDays swaps in a day adapter sized to the selected month and caps months and days in the
 * current year. getDateString reads the three indices through the static yearAdapter and formats
 * them as year-month-day.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.content.Context;
import android.view.View;

import com.garretor.bank.mobile.R;

import java.util.Calendar;

/**
 * @ClassName: DateWheelPicker 
 * @Description: 可以对年月日进行滚轮选择的控件类
 */
public class DateWheelPicker {

	/**
	 * Today's date as captured by initWheels; currentMonth is Calendar's 0-based month. The fields
	 * are static, so each new picker's initWheels overwrites them for every instance.
	 */
	private static int currentMonth;
	private static int currentYear;
	private static int currentDay;

	Context context;
	private DayWheelView dayWheel;
	private MonthWheelView monthWheel;
	private Calendar calendar;
	private  YearWheelView yearWheel;
	/**
	 * Static and replaced by both initWheels and resetYearWheel, so getDateString on any instance
	 * reads whichever adapter was built last. Index i shows year 1970+i.
	 */
	static WheelTextAdapter yearAdapter;//年选择适配器
	/**
	 * Years subtracted from the current year when the year wheel is first positioned; with 2 the
	 * starting index is currentYear-1970-2.
	 */
	public static int initialYearOffset = 2;//初始时年距离最后的相差距
	public static boolean loopEnabled = true;
	
	private String dayValue;//日
	private String monthValue;//月
	private String yearValue;//年
	
	/**
	 * Stored by resetDayWheel; refreshDays uses pendingDay to choose the selected day when the
	 * current year and month are shown.
	 */
	private int pendingMonth = 1;
	private int pendingDay = 1;
	
	private View rootView;
	
	/**
	 * Attached only in resetYearWheel and resetMonthWheel, so year and month changes reach
	 * refreshDays only after one of those resets has run.
	 */
	private DateWheelListener changeListener;
	
	/**
	 * v must contain a YearWheelView with id year, a MonthWheelView with id hour and a
	 * DayWheelView with id mins, because initWheels casts these lookups directly.
	 */
	public DateWheelPicker(Context context,View v){
		this.context = context;
		rootView = v;
		changeListener = new DateWheelListener();
		initWheels(v);
	}
	
	/**
	 * 返回“年-月-日”格式的选中日期，月、日不足两位时补0
	 * @return
	 */
	public String getDateString(){
		// Wheel indices are 0-based, so one is added to the month and day below; for example,
		// month index 2 and day index 4 become 3 and 5.
		monthValue = this.monthWheel.getCurrentIndex()+"";
		dayValue = this.dayWheel.getCurrentIndex()+"";
		yearValue = this.yearWheel.getCurrentIndex()+"";
		yearAdapter.getItemText(yearWheel.getCurrentIndex());
		int mon = Integer.parseInt(monthValue)+1;
		int days = Integer.parseInt(dayValue)+1;
		String month = "";
		String dayCount = "";
		String result = "";
		// Each branch pads a month or day below 10 with a leading zero; mon 11 and days 7 give
		// year text + "-11-07".
		if(mon < 10 && days < 10){
			month = "0";
			dayCount = "0";
			result = yearAdapter.getItemText(yearWheel.getCurrentIndex())+"-"+month+mon+"-"+dayCount+days;
		}else if(mon < 10 && days >= 10){
			month = "0";
			result = yearAdapter.getItemText(yearWheel.getCurrentIndex())+"-"+month+mon+"-"+days;
		}else if(mon >= 10 && days < 10){
			dayCount = "0";
			result = yearAdapter.getItemText(yearWheel.getCurrentIndex())+"-"+mon+"-"+dayCount+days;
		}else{
			result = yearAdapter.getItemText(yearWheel.getCurrentIndex())+"-"+mon+"-"+days;
		}
		
		return result;
	}
	
	/**
	 * @Description 初始化年月日滚轮
	 */
	public void initWheels(View v){
		//实例化
		calendar = Calendar.getInstance();
		yearWheel = (YearWheelView)v.findViewById(R.id.year);
		// MONTH is 0-based and DAY_OF_MONTH is 1-based, which is why the day index below is
		// currentDay-1.
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Covers 1970 through 9999, so the year index of any year is year-1970.
		yearAdapter = new WheelTextAdapter(1970, 9999, "%02d");
		yearWheel.setAdapter(yearAdapter);
		yearWheel.setVisibleItems(5);//显示5个item
		// The maximum value passed is the index of the current year.
		yearWheel.setMaxValue(currentYear-1970);
		yearWheel.setMaxValue(currentYear-1970);
		yearWheel.setCurrentIndexNoAnimation(currentYear-1970-initialYearOffset);//往前推两年显示
        
		// The month adapter runs from 1 to 12 with index 0 showing 1, and the 0-based currentMonth
		// passed as the maximum is the index of this month.
		monthWheel = (MonthWheelView) v.findViewById(R.id.hour);
		WheelTextAdapter adapter = new WheelTextAdapter(1, 12);
		monthWheel.setAdapter(adapter);
		monthWheel.setVisibleItems(5);
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.setMaxValue(currentMonth);
		
		// At first the day adapter only lists days 1 to today, and index currentDay-1 selects
		// today.
		dayWheel = (DayWheelView) v.findViewById(R.id.mins);
		dayWheel.setAdapter(new WheelTextAdapter(1, currentDay, "%02d"));
		dayWheel.setVisibleItems(5);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		dayWheel.setCurrentIndexNoAnimation(currentDay-1);
	}
	
	/**
	 * 重置年份滚轮
	 * @param d 最大年份相对当前年份的偏移
	 */
	public void resetYearWheel(int d){
		// Rebuilds the year wheel on the same view and selects the current year, unlike
		// initWheels, which steps back by initialYearOffset. The maximum passed last is the
		// current year's index plus d.
		yearWheel = (YearWheelView)rootView.findViewById(R.id.year);
		yearAdapter = new WheelTextAdapter(1970, 9999, "%02d");
		yearWheel.setAdapter(yearAdapter);
		yearWheel.setAdapter(yearAdapter);
		yearWheel.setVisibleItems(5);
		yearWheel.setMaxValue(currentYear-1970);
		yearWheel.setMaxValue(currentYear-1970+d);
		yearWheel.setCurrentIndexNoAnimation(currentYear-1970);
		yearWheel.addOnValueChangedListener(changeListener);
	}
	
	/**
	 * 重置月份滚轮，min 与 max 都不为0时才设置
	 */
	public void resetMonthWheel(int min,int max){
		// Rebuilds the month wheel with all twelve months. Setting the listener at the end lets
		// month changes trigger refreshDays.
		monthWheel=null;
		monthWheel = (MonthWheelView)rootView.findViewById(R.id.hour);
		WheelTextAdapter adapter = new WheelTextAdapter(1, 12);
		monthWheel.setAdapter(adapter);
		monthWheel.setVisibleItems(5);
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		// If either argument is 0, no maximum or selection is set. min is used as a 0-based index,
		// so min 3 selects the item showing 4.
		if(max != 0 && min != 0){
			monthWheel.setMaxValue(max);
			monthWheel.setCurrentIndexNoAnimation(min);			
		}
		monthWheel.addOnValueChangedListener(changeListener);
	}
	
	/**
	 * 重置天滚轮，按当前年月设置天数
	 */
	public void resetDayWheel(int day,int month){
		// The day count comes from today's month (currentMonth+1) and year, not from the month
		// argument. Leap years are those divisible by 4 but not by 100, or divisible by 400, so a
		// year divisible by 100 but not by 400 gets 28 days.
		pendingMonth = month;
		pendingDay = day;
		dayWheel=null;
		dayWheel = (DayWheelView)rootView.findViewById(R.id.mins);
		
		//月
		int shownMonth = currentMonth+1;
		if(shownMonth==1 || shownMonth == 3 || shownMonth == 5 
				|| shownMonth == 7 || shownMonth == 8 
				|| shownMonth == 10 || shownMonth == 12){
			WheelTextAdapter adapter = new WheelTextAdapter(1, 31, "%02d");
			dayWheel.setAdapter(adapter);
		}else if(shownMonth == 2){//二月
			
			if (currentYear%4==0&&currentYear%100!=0||currentYear%400==0){
				WheelTextAdapter adapter = new WheelTextAdapter(1, 29, "%02d");
				dayWheel.setAdapter(adapter);
			}else{
				WheelTextAdapter adapter = new WheelTextAdapter(1, 28, "%02d");
				dayWheel.setAdapter(adapter);
			} 
		}else{
			WheelTextAdapter adapter = new WheelTextAdapter(1, 30, "%02d");
			dayWheel.setAdapter(adapter);
		}
		dayWheel.setVisibleItems(5);
		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		// A month or day of 0 stays 0; otherwise the month and the day become 0-based.
		dayWheel.setMaxValue(month == 0 ? 0 : month-1);
		dayWheel.setMaxValue(day == 0 ? 0 : day-1);
	}
	
	/**
	 * 刷新day滚轮
	 * 比较当前月和当前天和限定的月和天，看情况是否重置滚轮
	 * @param year 当前选择的年位置
	 * @param month 当前选择的月位置
	 */
	public void refreshDays(int year,int month){
		// year and month are wheel indices, both 0-based. There are three cases. A past year gets
		// all months and a day list for the selected month's length. The current year with a month
		// at or after cm caps days at today. An earlier month of the current year gets its full
		// day list.
		Calendar c = Calendar.getInstance();
        int cm = c.get(Calendar.MONTH);//当前月
        int cd = c.get(Calendar.DAY_OF_MONTH);//当前日（几号）
        //月滚轮选中的月（从1开始）
        int m = monthWheel.getCurrentIndex()+1;
        //选中的年份
        int selectedYear = year + 1970;
		
		// Only a placeholder; every branch below replaces it.
		WheelTextAdapter adapter = new WheelTextAdapter(1, 30, "%02d");
        // An index below the current year's index means a past year.
        if (year < c.get(Calendar.YEAR)-1970) {
			monthWheel.setAdapter(new WheelTextAdapter(1, 12));
			// This passes Integer.MAX_VALUE as the maximum, where the current-year branch passes
			// cm.
			monthWheel.setMaxValue(Integer.MAX_VALUE);
			monthWheel.setCyclic(true);
			
			//月
			if(m==1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12){
				adapter = new WheelTextAdapter(1, 31, "%02d");
				dayWheel.setAdapter(adapter);
			}else if(m == 2){//二月
				
				// Uses the selected year for the leap test, where resetDayWheel uses the current
				// year.
				if (selectedYear%4==0&&selectedYear%100!=0||selectedYear%400==0){
					dayWheel.setAdapter((WheelAdapter)null);
					adapter = new WheelTextAdapter(1, 29, "%02d");
					dayWheel.setAdapter(adapter);
				}else{
					dayWheel.setAdapter((WheelAdapter)null);
					adapter = new WheelTextAdapter(1, 28, "%02d");
					dayWheel.setAdapter(adapter);
				} 
			}else{
				adapter = new WheelTextAdapter(1, 30, "%02d");
				dayWheel.setAdapter(adapter);
			}
			dayWheel.setMaxValue(Integer.MAX_VALUE);
			dayWheel.setCyclic(true);
            if(m!=cm){
            	dayWheel.endScrolling();
            	dayWheel.setCurrentIndexNoAnimation(1);
            }
        } else {
			monthWheel.setAdapter(new WheelTextAdapter(1, 12));
			monthWheel.setCyclic(true);
			monthWheel.setMaxValue(cm);
			//将month当前选中的月份与系统的当前月进行比较
            if (month >= cm) {
				//月
				if(m==1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12){
					adapter = new WheelTextAdapter(1, 31, "%02d");
					dayWheel.setAdapter(adapter);
				}else if(m == 2){//二月
					
					if (selectedYear%4==0&&selectedYear%100!=0||selectedYear%400==0){
						WheelTextAdapter w = new WheelTextAdapter(1, 29, "%02d");
						dayWheel.setAdapter(w);
					}else{
						WheelTextAdapter w = new WheelTextAdapter(1, 28, "%02d");
						dayWheel.setAdapter(w);
					} 
				}else{
					WheelTextAdapter w = new WheelTextAdapter(1, 30, "%02d");
					dayWheel.setAdapter(w);
				}
				monthWheel.endScrolling();
				// cd-1 is the index of today.
				dayWheel.setMaxValue(cd-1);
				dayWheel.setCyclic(true);
				//选中限定日与当前日中较大的一个
				if(pendingDay > cd){
					dayWheel.endScrolling();
					dayWheel.setCurrentIndexNoAnimation(pendingDay-1);
				}else{
					dayWheel.endScrolling();
					dayWheel.setCurrentIndexNoAnimation(cd-1);
				}
            } else {
				//月
				if(m==1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12){
					adapter = new WheelTextAdapter(1, 31, "%02d");
					dayWheel.setAdapter(adapter);
				}else if(m == 2){//二月
					
					if (selectedYear%4==0&&selectedYear%100!=0||selectedYear%400==0){
						WheelTextAdapter w = new WheelTextAdapter(1, 29, "%02d");
						dayWheel.setAdapter(w);
					}else{
						WheelTextAdapter w = new WheelTextAdapter(1, 28, "%02d");
						dayWheel.setAdapter(w);
					} 
				}else{
					WheelTextAdapter w = new WheelTextAdapter(1, 30, "%02d");
					dayWheel.setAdapter(w);
				}
				dayWheel.setMaxValue(Integer.MAX_VALUE);
				dayWheel.setCyclic(true);
                if(m != cm){
                	dayWheel.endScrolling();
                }
            }
            
        }
	}
	
    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds to the nearest pixel; 3 dp
     * at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
	
    /**
     * @ClassName: DateWheelListener 
     * @Description: 监听年、月选择的变化，并据此刷新日滚轮
     */
	public class DateWheelListener implements ValueChangeListener{

		public DateWheelListener(){
			
		}
		/**
		 * Passes the current year index and the new month index, so days are rebuilt for that
		 * pair.
		 */
		@Override
		public void onMonthChanged(MonthWheelView monthWheel, int oldValue,
				int newValue) {
			refreshDays(yearWheel.getCurrentIndex(), newValue);
		}

		/**
		 * Passes the new year index with the month wheel's current index.
		 */
		@Override
		public void onYearChanged(YearWheelView yearWheel, int oldValue,
				int newValue) {
			refreshDays(newValue, monthWheel.getCurrentIndex());
		}
		
		/**
		 * Day changes do not need a refresh, so this does nothing.
		 */
		@Override
		public void onDayChanged(DayWheelView dayWheel, int oldValue,
				int newValue) {
			
		}
		
	}
}
