/*
 * Shows one month of the financial calendar as a grid and drives the network requests that fill
 * it. Construction inflates the layout and binds the click and page-switch listeners. It then
 * either asks for the server date (the plain constructor and refresh) or requests the given month
 * directly. Month-list requests run a CalendarMonthLoader on ThreadManager's short pool and report
 * to a CalendarHandler on the main looper. On success that handler calls updateAdapter, which
 * copies the static dayItems into calendarItems, marks the todayPosition cell and installs a fresh
 * CalendarGridAdapter. Much of the state is static (dayItems, todayPosition, today, minDate,
 * currentDate, systemTime), so it is shared by every instance and outlives any one view.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.activity.investment.Calendar_Alert_Activty;
import com.lanvelix.mobilebank.activity.investment.Calendar_Day_Actiivty;
import com.lanvelix.mobilebank.activity.investment.Calendar_Year_Activity;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.adapter.CalendarGridAdapter;
import com.garretor.bank.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 月度日历视图
 */
public class CalendarMonthView extends CalendarBaseLayout implements View.OnClickListener{
	final static String TAG2 = CalendarMonthView.class.getSimpleName();

	/**
	 * First day of the displayed month, set by buildMonth and moved by onDaySelected when a day
	 * outside time's year and month is picked.
	 */
	private Calendar displayedMonth;

	private int displayYear;

	private int displayMonth;

	/**
	 * Index in dayItems of the cell that updateAdapter selects and that openDayActivity passes as
	 * position; static, so it is shared across instances.
	 */
	public static int todayPosition;

	/**
	 * Cell selected by updateAdapter; openDayActivity leaves its highlight on when it clears the
	 * current selection.
	 */
	private CalendarItemBean todayBean;

	CalendarItemBean selectedBean;

	/**
	 * Static cell list for the displayed month, refilled by buildMonth; updateAdapter and
	 * reloadDayList copy it into calendarItems.
	 */
	public static ArrayList<CalendarItemBean> dayItems = new ArrayList<CalendarItemBean>();

	private OnTimeChangedListener timeListener;

	/**
	 * Initialised once when the class loads; buildMonth, loadPreviousMonth and loadNextMonth all
	 * derive their months from it.
	 */
	public static Calendar today = Calendar.getInstance();

	ImageView prevButton;

	ImageView nextButton;

	TextView titleText;

	TextView todayButton;

	CalendarViewSwitcher viewSwitcher;

	CalendarGridAdapter adapter = null;

	private ImageView forecastImage;

	// 最早一个月的数据
	public static Calendar minDate;

	// 当前月
	public static String currentDate;

	// 当前系统时间
	public static String systemTime;
	// 下小预测
	RelativeLayout forecastLayout;

	// 是否可以点击下小预测
	private boolean forecastEnabled = true;

	public interface OnTimeChangedListener {
		void onTimeChanged(CalendarUtil.Time time);
	}
	/**
	 * These are the message.what values passed to requests: 1/2 for month list success and
	 * failure, 7/8 for system time success and failure. CalendarHandler matches them by name.
	 */
	final int monthListSuccessWhat = 1;
	final int monthListFailWhat = 2;
	/**
	 * codeThree to codeSix are not read in this file; CalendarHandler tests the literal values 3
	 * to 6, so changing these fields does not change its dispatch.
	 */
	private final int codeThree = 3;
	private final int codeFour = 4;
	private final int codeFive = 5;
	private final int codeSix = 6;
	final int sysTimeSuccessWhat = 7;
	final int sysTimeFailWhat = 8;

	/**
	 * Read by CalendarHandler on month-list success: a value of 1 or more shows forecastLayout,
	 * anything else hides it.
	 */
	public int forecastCount = 0;

	/**
	 * Built during field initialisation, before any constructor body runs, so the requests issued
	 * from the constructors already have a main-looper handler to report to.
	 */
	Handler handler = new CalendarHandler(this, Looper.getMainLooper());

	/*******************
	 * Public Methods => Constructor
	 *******************/

	public CalendarMonthView(Context context) {
		super(context);
		// calendarItems must exist before updateAdapter clears and refills it.
		calendarItems = new ArrayList<CalendarItemBean>();
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		activity = (Activity) context;
		initViews(context);
		// 请求系统时间
		ServiceRequestManager.obtainCurrentSysTimeRequest(getContext(), handler, true, null, "MBSYTIME", sysTimeSuccessWhat, sysTimeFailWhat);

		// Listeners are bound after initViews because they attach to the views it looks up.
		bindListeners();

	}

	// 按指定日期定位的构造方法
	public CalendarMonthView(Context context , int year , int month , int day){
		super(context);
		calendarItems = new ArrayList<CalendarItemBean>();
		activity = (Activity) context;
		initViews(context);

		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, and the lenient Calendar rolls out-of-range values, so
		// month 12 lands in January of the next year.
		calendar.set(year, month, day);
		
		// Setting currentDate directly skips the system-time request, so systemTime and minDate
		// are not assigned on this path.
		currentDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		LoggerUtil.debug(" obtainSystemTime fyg->:", currentDate);

		// STARTDATE and ENDDATE come from the two-element range that
		// obtainConvertDateToMinMaxMonth derives from currentDate; the two flags are sent as fixed
		// strings.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("STARTDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[0]);
		params.put("ENDDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[1]);
		params.put("ENTRANCEFALG", "1");
		params.put("FILTERFALG", "0");
		LoggerUtil.debug("------STARTDATE------",CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[0]);
		LoggerUtil.debug("------ENDDATE------", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[1]);
		requestMonthData(getContext(), handler, true, params, "PEMBRLQM", monthListSuccessWhat, monthListFailWhat);
		bindListeners();
	}
	
	
	/**
	 * Reruns the plain constructor's setup on this instance: a new calendarItems, re-inflation and
	 * a fresh system-time request.
	 */
	public void refresh(Context context, int year, int month){
		calendarItems = new ArrayList<CalendarItemBean>();
		activity = (Activity) context;
		initViews(context);
		// 请求系统时间
		ServiceRequestManager.obtainCurrentSysTimeRequest(getContext(), handler, true, null, "MBSYTIME", sysTimeSuccessWhat, sysTimeFailWhat);

		bindListeners();
	}
	
	
	/**
	 * All five views share this object as their click listener, and onClick tells them apart by
	 * identity.
	 */
	private void bindListeners() {
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		todayButton.setOnClickListener(this);
		clockView.setOnClickListener(this);
		forecastImage.setOnClickListener(this);

		// Page changes in the switcher go to SwitcherListener, which calls loadNextMonth or
		// loadPreviousMonth.
		viewSwitcher.setSwitchListener(new SwitcherListener(this));
	}
	
	

	/**
	 * @des 构建当前月数据
	 * @param year
	 * @param month
	 */
	final void buildMonth(int year, int month) {
		// 先清空,再构建数据
		displayedMonth = new GregorianCalendar(year, month, 1);
		// The lenient GregorianCalendar normalises its inputs, so buildMonth(y, 12) shows January
		// of y+1 with time.year y+1 and time.month 0; the chained assignment keeps displayYear,
		// displayMonth and time in step.
		displayYear = time.year = displayedMonth.get(Calendar.YEAR);
		displayMonth = time.month = displayedMonth.get(Calendar.MONTH);
		// 初始化当天坐标
		todayPosition = 0;
		// The index is derived from today alone, not from the displayed month.
		todayPosition = CalendarUtil.initTodayPos(today);
		// dayItems is cleared and then replaced by whatever getCurrentMonthDates returns, cast to
		// ArrayList.
		dayItems.clear();
		dayItems = (ArrayList<CalendarItemBean>) CalendarUtil
				.getCurrentMonthDates(dayItems, displayedMonth);
	}


	/*******************
	 * Init UI View
	 *******************/

	private void initViews(Context context) {
		// Inflating with this as root attaches the layout as children of this view, so the lookups
		// below find the month layout's views.
		View view = View.inflate(context, R.layout.calendar_month_calendarview_view, this);

		initView(view);

		forecastLayout = (RelativeLayout) view.findViewById(R.id.calendar_month_forecast);
		// Must come after forecastLayout is assigned, since setForecastClickListener reads it.
		setForecastClickListener();
		prevButton = (ImageView) view
				.findViewById(R.id.imageview_calendar_last);
		nextButton = (ImageView) view
				.findViewById(R.id.imageview_calendar_next);
		titleText = (TextView) view
				.findViewById(R.id.textview_calenar_today_title);
		todayButton = (TextView) view
				.findViewById(R.id.textview_calendar_today);
		viewSwitcher = (CalendarViewSwitcher) view
				.findViewById(R.id.calendarviewswitcher_financial_calendar_month);
		forecastImage = (ImageView) view
				.findViewById(R.id.calendar_month_image_forecast);
	}
	
	

	/*******************
	 * Private Methods
	 *******************/

	final void updateAdapter() {
		// A null or empty dayItems skips selection and leaves selectedBean and todayBean as they
		// were; otherwise todayPosition must be a valid index into dayItems.
		if (null != dayItems && !dayItems.isEmpty()) {
			// 设置当前选中状态
			selectedBean = dayItems.get(todayPosition);
			todayBean = selectedBean;
			selectedBean.isSelected = true;
		}

		// Created lazily once; it writes time into titleText.
		if (timeListener == null) {
			timeListener = new TimeTitleListener(this);
		}

		timeListener.onTimeChanged(time);

		// calendarItems is cleared and refilled in place, so the same list object keeps being
		// passed to the alert screen and the day-click handler.
		calendarItems.clear();
		calendarItems.addAll(dayItems);

		viewSwitcher.setItemClickListener(new DayItemClickListener(this));

		// A new adapter is built on each call instead of notifying the old one.
		adapter = new CalendarGridAdapter(getContext(), calendarItems);
		viewSwitcher.setAdapter2(adapter);
	}


	/**
	 * 点击下小预测
	 */
	protected void setForecastClickListener() {
		// Returns early when disabled or when a listener is already attached, so repeated setup
		// does not replace the ForecastClickListener.
		if (!forecastEnabled) {
			return;
		}

		if (forecastLayout.hasOnClickListeners()) {
			return;
		}

		forecastLayout.setOnClickListener(new ForecastClickListener(this));
	}

	/*******************
	 * 前一月、当前月、后一月数据加载
	 *******************/

	final void loadPreviousMonth() {
		// The target month is derived from today, not from currentDate.
		String lastMonthDate = CalendarUtil.getPreMonthDate(today);
		// 判断是否小于最早一个月
		if (CalendarUtil.compareYearMonth(lastMonthDate, minDate)) {
			// Only when the minDate check passes do currentDate and the request change; otherwise
			// nothing is requested.
			currentDate = lastMonthDate;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("STARTDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(lastMonthDate)[0]);
			params.put("ENDDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(lastMonthDate)[1]);
			params.put("ENTRANCEFALG", "1");
			params.put("FILTERFALG", "0");
			// The log lines read currentDate, which now equals lastMonthDate.
			LoggerUtil.debug("------STARTDATE------",CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[0]);
			LoggerUtil.debug("------ENDDATE------", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[1]);
			requestMonthData(getContext(), handler, true, params, "PEMBRLQM", monthListSuccessWhat, monthListFailWhat);
		}
	}
	
	
	private void loadCurrentMonth() {
		// Returns to the server date recorded by CalendarHandler's system-time branch.
		currentDate = systemTime;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("STARTDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[0]);
		params.put("ENDDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[1]);
		params.put("ENTRANCEFALG", "1");
		params.put("FILTERFALG", "0");
		LoggerUtil.debug("------STARTDATE------",CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[0]);
		LoggerUtil.debug("------ENDDATE------", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[1]);
		requestMonthData(getContext(), handler, true, params, "PEMBRLQM", monthListSuccessWhat, monthListFailWhat);
	}

	final void loadNextMonth() {
		// Unlike loadPreviousMonth, this method has no minDate check.
		String nextMonthDate = CalendarUtil.getNextMonthDate(today);
		currentDate = nextMonthDate;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("STARTDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(nextMonthDate)[0]);
		params.put("ENDDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(nextMonthDate)[1]);
		params.put("ENTRANCEFALG", "1");
		params.put("FILTERFALG", "0");
		LoggerUtil.debug("------STARTDATE------",CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[0]);
		LoggerUtil.debug("------ENDDATE------", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[1]);
		requestMonthData(getContext(), handler, true, params, "PEMBRLQM", monthListSuccessWhat, monthListFailWhat);
	}

	protected void openDayActivity(int direction) {
		// 清空上一次选择
		if (selectedBean != todayBean && selectedBean != null) {
			// Clears the previous pick unless it is the today cell, so today's highlight stays on.
			selectedBean.isSelected = false;
		}

		Intent intent = new Intent(getContext(), Calendar_Day_Actiivty.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The day screen gets the static dayItems and todayPosition, whereas DayItemClickListener
		// sends calendarItems and the tapped position.
		intent.putExtra("calender_list", dayItems);
		intent.putExtra("position", todayPosition);
		intent.putExtra("bean", selectedBean);
		startActivityWithAnim(intent , activity , direction);
	}

	/**
	 * @des 按缩放方向切换到日视图或年视图
	 * @param direction
	 */
	@Override
	public void onScaleDirection(int direction) {
		// A direction of 1 opens the day view and 0 the year view with time's year and month; any
		// other value does nothing.
		switch (direction) {
		case 1:
			openDayActivity(direction);
			break;

		case 0:
			Intent intent = new Intent(getContext(), Calendar_Year_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putInt("year", time.year);
			bundle.putInt("month", time.month);
			intent.putExtra("data", bundle);
			this.startActivityWithAnim(intent , activity , direction);
			break;

		default:
			break;
		}
	}

	/*******************
	 * Listener
	 *******************/

	@Override
	public void onClick(View v) {
		// Dispatches by identity among the views registered in bindListeners; a click from any
		// other view does nothing.
		if (v == prevButton) {
			viewSwitcher.showPrevious();
		} else if (v == nextButton) {
			viewSwitcher.showNext();
		} else if (v == todayButton) {
			// The today button reloads the month containing systemTime.
			loadCurrentMonth();
		}else if (v == clockView) {
			openAlertActivity();
		} else if (v == forecastImage) {
			// Opens the same web page that ForecastClickListener opens for forecastLayout.
			Intent intent = new Intent(activity, CBWebviewActivity.class);
			JSONObject data = new JSONObject();
			JSONObject lhall = new JSONObject();

			intent.putExtra("url",
					"MBFinancialCalendar/FinancialLittleForecast.html");
			activity.startActivity(intent);
		}
	}
	
	

	protected void openAlertActivity() {
		// Started for result with request code 34, carrying time's year and month and
		// calendarItems; onAlertResult re-requests the month in currentDate without reading the
		// code or the data.
		Intent intent = new Intent(getContext(), Calendar_Alert_Activty.class);
		intent.putExtra("year", time.year);
		intent.putExtra("month", time.month);
		intent.putExtra("calender_list", calendarItems);
		activity.startActivityForResult(intent, 34);
	}
	

	/**
	 * @des 处理选择某一具体某一天
	 * @param position
	 */
	public final void onDaySelected(int year, int month, int position) {
		// For the same year and month as time, the selection moves within calendarItems and the
		// adapter redraws. For another month, displayedMonth, time and the title move to it and
		// the adapter gets dayItems, with no request sent.
		if (CalendarUtil.isinitalYearAndMonth(year, month, time)) {
			CalendarUtil.isCurrentMonth(year, month, today);
			if (null != selectedBean) {
				selectedBean.isSelected = false;
			}
			// position indexes calendarItems, so it must lie within the current grid.
			selectedBean = calendarItems.get(position);
			selectedBean.isSelected = true;
			adapter.notifyDataSetChanged();
		} else {
			// displayedMonth must already have been set by buildMonth before this branch runs.
			displayedMonth.set(year, month, 1);
			time.year = displayedMonth.get(Calendar.YEAR);
			time.month = displayedMonth.get(Calendar.MONTH);

			if (null != timeListener) {
				timeListener.onTimeChanged(time);
			}

			if (null != adapter) {
				adapter.setItems(dayItems);
			}
		}
	}
	
	
	public void requestMonthData(Context context, Handler handler, boolean isShowProgressDialog, Map<String, String> params, String transCode, int successWhat, int failWhat) {
		// CalendarHandler hides the progress dialog shown here on both success and failure of the
		// month list.
		if (isShowProgressDialog) {
			ProgressDialogCreater.showProgressDialog(context);
		}
		// The loader receives handler and the two what codes, so callers choose which
		// CalendarHandler branch handles the result.
		ThreadManager.getShortPool().execute(new CalendarMonthLoader(this, params, transCode, handler, successWhat, failWhat));
	}
	
	
	
	public void reloadDayList(){
		// A null adapter means updateAdapter has not run yet, so nothing is refreshed or
		// requested.
		if (adapter != null) {
			calendarItems.clear();
			calendarItems.addAll(dayItems);
			adapter.notifyDataSetChanged();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("STARTDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[0]);
			params.put("ENDDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[1]);
			params.put("ENTRANCEFALG", "1");
			params.put("FILTERFALG", "0");
			requestMonthData(getContext(), handler, true, params, "PEMBRLQM", monthListSuccessWhat, monthListFailWhat);
		}
	}
	
	public void onAlertResult(int requestCode, int resultCode, Intent data) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("STARTDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[0]);
		params.put("ENDDATE", CalendarUtil.obtainConvertDateToMinMaxMonth(currentDate)[1]);
		params.put("ENTRANCEFALG", "1");
		params.put("FILTERFALG", "0");
		requestMonthData(getContext(), handler, true, params, "PEMBRLQM", monthListSuccessWhat, monthListFailWhat);
	}
	
	/**
	 * Runs ClearRecordTask through ThreadUtil rather than ThreadManager's short pool;
	 * CalendarHandler calls it with null params when unread records exist.
	 */
	public static void fetchMonthData(final Context context, final Handler handler, boolean isShowProgressDialog, Map<String, String> params){
		if (isShowProgressDialog) {
			ProgressDialogCreater.showProgressDialog(context, "", null, false);
		}
		ThreadUtil.run(new ClearRecordTask(params,handler));
	}
	
	/**
	 * Same shape as fetchMonthData but runs QueryRecordTask; refreshFromMainActivity calls it
	 * without a dialog and with the main activity's mainHandler.
	 */
	public static void fetchMonthSummary(final Context context, final Handler handler, boolean isShowProgressDialog, Map<String, String> params){
		if (isShowProgressDialog) {
			ProgressDialogCreater.showProgressDialog(context, "", null, false);
		}
		ThreadUtil.run(new QueryRecordTask(params,handler));
	}
	
	
	/**
	 * 页面销毁时调用：丢弃尚未处理的请求结果消息，之后不再更新已销毁的视图；
	 * 首页在时重新查询未读数（首页菜单“理财日历”的角标）
	 */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		// refreshFromMainActivity dereferences getMainActivity without a check, so callers must
		// first confirm it is non-null, as done here.
		if (ResponseBundle.getInstance().getMainActivity() != null) {
			refreshFromMainActivity();
		}
	}

	public void refreshFromMainActivity() {
		fetchMonthSummary(ResponseBundle.getInstance().getMainActivity(), ResponseBundle.getInstance().getMainActivity().mainHandler, false, null);
	}

}
