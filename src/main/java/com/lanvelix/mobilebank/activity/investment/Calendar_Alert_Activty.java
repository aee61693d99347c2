/*
 * Shows a filtered, paged list of calendar reminders, loaded month by month from the server. Each
 * request runs on a pool thread. The JSON rows are matched onto a month grid (initCalendarBeans)
 * and flattened into a list with a date header before each day that has reminders; the result is
 * posted to mHandler on the main thread. mHandler stores each month as a source list.
 * requestTenItemDate pages ten reminders forward from it and calc pages ten backward, fetching the
 * next or previous month when a source list runs out. The counters count, oldCount, size, preSize,
 * monthPosition and wodn_monthPosition, and the two request flags, are shared between those walks
 * and the handler. calendarDetailBeanCollection is the list the adapter shows.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CalendarTitleLayout;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.AlertInfo;
import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.ServerCalendarBean;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;
import com.lanvelix.newmobilebank.common.util.HceProgressCreater;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.TransferListener;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.adapter.CalendarDetailAdapter;
import com.lanvelix.newmobilebank.ui.view.CalendarAlertListView;
import com.lanvelix.newmobilebank.ui.view.CalendarDayView;
import com.lanvelix.newmobilebank.ui.view.CalendarItemActionListener;
import com.lanvelix.newmobilebank.ui.view.CalendarMonthView;
import com.lanvelix.pullToRefresh.PullToRefreshBase;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is changed on the main thread by mHandler, the pull listeners and the click
 * handlers. initCalendarBeans and serverCurrentCalendar are static and are written from the
 * request thread.
 */
public class Calendar_Alert_Activty extends BaseActivity {

	protected static final String TAG = "Calendar_Alert_Activty";
	/**
	 * These codes are read only by the handler field, not by mHandler. Their values 1 to 4 overlap
	 * the OBTAIN_* codes, but the two Handlers are separate, so the codes do not collide.
	 */
	static final int UP_SUCCESS = 1;
	static final int UP_FAILED = 2;
	static final int DOWN_SUCCESS = 3;
	static final int DOWN_FAILED = 4;
	// 记录初始化第一天的时间集合
	public static ArrayList<CalendarItemBean> initCalendarBeans = new ArrayList<CalendarItemBean>();
	// 中心服务器当前日
	public static Calendar serverCurrentCalendar = Calendar.getInstance();

	ImageView calendar_alert_iamge_date;
	CalendarAlertListView mListView;
	LinearLayout layoutAlertTitle;
	private TextView tv_alert_title;
	private ImageView image_down;
	ImageView addImage;
	LinearLayout calendar_alert_type;
	MyCommonButton btn_All_Alert;
	MyCommonButton btn_Financial_Alert;
	MyCommonButton btn_my_alert;

	/**
	 * 当前listview打开、关闭标志
	 */
	boolean isOpen = true;

	/**
	 * 适配器
	 */
	CalendarDetailAdapter mAdapter;
	/**
	 * Comes from the "calender_list" extra and is indexed in rows of seven (currentLine * 7), so
	 * it is treated as a grid of weeks.
	 */
	List<CalendarItemBean> mCalendarItemBeans;

	/**
	 * One list per filter. addAlertsAtEnd and addAlertsAtFrist pass the list that matches swicth
	 * to the adapter.
	 */
	final List<CalendarDetailBean> allAlerts = new ArrayList<CalendarDetailBean>();
	final List<CalendarDetailBean> myAlerts = new ArrayList<CalendarDetailBean>();
	final List<CalendarDetailBean> lcAlerts = new ArrayList<CalendarDetailBean>();

	/**
	 * Outer-activity reference used as the Context by the anonymous listeners that start web
	 * pages.
	 */
	Activity mActivity = Calendar_Alert_Activty.this;

	/**
	 * 当前加到第几行
	 */
	private int currentLine = 0;

	/**
	 * 全部提醒
	 */
	private final String ALLALERT_FLAG = "0";
	/**
	 * 理财提醒
	 */
	private final String FINANCIAL_FLAG = "1";
	/**
	 * 我的提醒
	 */
	protected final String MYALERT_FLAG = "2";

	/**
	 * Current filter, "0", "1" or "2". setRequestDate sends it as FILTERFALG, so it must be set
	 * before the request map is built; onClick assigns it before openOrCloseListView(true).
	 */
	private String swicth = ALLALERT_FLAG;

	/**
	 * Text colour of the selected filter button; initData pairs it with the normal colour on all
	 * three buttons.
	 */
	final String clb = "#666666";
	/**
	 * Anchor date of the first request. It starts from CalendarMonthView.systemTime and is
	 * replaced by the "date" extra in onCreate or by REMINDDATE in onResume.
	 */
	String localSystemTime = CalendarMonthView.systemTime;
	/**
	 * nextMonthVariable and preMonthVariable hold the last month loaded in each direction. The
	 * temp variants hold the month just requested; mHandler copies them over only on a successful
	 * response, so a failed request is retried for the same month on the next pull.
	 */
	String nextMonthVariable = localSystemTime;
	String tempNextMonthVariable = "";
	String preMonthVariable = localSystemTime;
	String tempPreMonthVariable = "";

	/**
	 * autoFlag values passed to obtainMonthDataRequest. They tell the request thread whether to
	 * build the grid from tempPreMonthVariable (up), tempNextMonthVariable (down) or
	 * localSystemTime (anything else, such as 0). They share the numbers 10 and 11 with mHandler's
	 * delete codes, but they travel in a different argument.
	 */
	final int up = 10;
	final int down = 11;
	/**
	 * Counts successful forward month responses since the last finished page. When
	 * requestTenItemDate runs out of items and this is already 2, it stops fetching and shows what
	 * it has. So one pull fetches at most two more months.
	 */
	int isRuquestDateFlag = 0;
	/**
	 * Same counter for the backward walk in calc. It is raised on OBTAIN_PRE_MONTH_DATA_OK and
	 * reset when a page is prepended or the walk gives up.
	 */
	int isDownRuquestDateFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_alert_activity);
		// initUI must come first because initData and setListener use the views it looks up.
		// initData creates mAdapter, which the handlers fill later.
		initUI();
		initData();
		setListener();
		Intent mIntent = getIntent();
		String mString = mIntent.getStringExtra("date");
		// A "date" extra replaces all three anchors, so the first request and both paging
		// directions start from that month.
		if (mIntent != null && !TextUtils.isEmpty(mString)) {
			localSystemTime = mString;
			nextMonthVariable = mString;
			preMonthVariable = mString;
		}
		//第一次顺序
		obtainMonthDataRequest(this, mHandler, true, setRequestDate(localSystemTime), "PEMBRLQM", OBTAIN_CURRENT_MONTH_DATA_OK, OBTAIN_CURRENT_MONTH_DATA_ERROR, 0, NO_USE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When mListView reports it can take the touch, the event is handed to it and its result
		// is returned instead of the default handling.
		if (mListView.canConsumeTouch()) {
			return mListView.passTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Each message here first ends the list's refresh state. The UP_* and DOWN_* codes then choose
	 * a prepend, an append or a "no more data" toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			mListView.onRefreshComplete();
			switch (msg.what) {
			case UP_SUCCESS:
				addAlertsAtFrist();
				break;
			case UP_FAILED:
				ToastCreater.showToast(mActivity, "没有更多数据");
				break;
			case DOWN_SUCCESS:
				addAlertsAtEnd();
				break;
			case DOWN_FAILED:
				ToastCreater.showToast(mActivity, "没有更多数据");
				break;
			}

		}
	};

	/**
	 * 在结尾追加几个
	 */
	final void addAlertsAtEnd() {
		// Takes row currentLine of mCalendarItemBeans, hands it on, then shows the list that
		// matches swicth. currentLine advances only when swicth is a known flag; an unknown flag
		// shows a dialog and leaves the row to be tried again.
		List<CalendarItemBean> filterList = CalendarUtil.cutLineOfList(mCalendarItemBeans, currentLine);
		addAlertItemsAtEnd(filterList);
		if (MYALERT_FLAG.equals(swicth)) {// 我的提醒
			mAdapter.setData(myAlerts);
		} else if (FINANCIAL_FLAG.equals(swicth)) {// 理财提醒
			mAdapter.setData(lcAlerts);
		} else if (ALLALERT_FLAG.equals(swicth)) {// 全部提醒
			mAdapter.setData(allAlerts);
		} else {
			DialogCenter.showMessageDialogWithAlert(this, "返回的标识有误");
			return;
		}
		currentLine++;
	}

	/**
	 * 上拉 在开头追加
	 */
	final void addAlertsAtFrist() {
		// Same as addAlertsAtEnd, but the rows go to the front.
		List<CalendarItemBean> filterList = CalendarUtil.cutLineOfList(mCalendarItemBeans, currentLine);
		int addCount = addAlertItemsAtFrist(filterList);
		if (MYALERT_FLAG.equals(swicth)) {// 我的提醒
			mAdapter.setData(myAlerts);
		} else if (FINANCIAL_FLAG.equals(swicth)) {// 理财提醒
			mAdapter.setData(lcAlerts);
		} else if (ALLALERT_FLAG.equals(swicth)) {// 全部提醒
			mAdapter.setData(allAlerts);
		} else {
			DialogCenter.showMessageDialogWithAlert(this, "返回的标识有误");
			return;
		}
		// Moves the list to position addCount, the first row after the prepended items.
		mListView.selectPosition(addCount);
		currentLine++;
	}

	/**
	 * Limits the check to six week rows. The cell tested is the first of row currentLine; for
	 * example, currentLine 2 gives index 14.
	 */
	private boolean hasData() {
		if (currentLine < 6) {
			return hasData(currentLine * 7);
		}
		return false;
	}

	private boolean hasData(int posi) {
		// posi must be below the size of mCalendarItemBeans, otherwise get throws. The result is
		// whether that grid cell belongs to the displayed month.
		CalendarItemBean calendarItemBean = mCalendarItemBeans.get(posi);
		if (calendarItemBean.isOfthisMonth()) {
			return true;
		}
		return false;
	}

	/**
	 * 从开头追加，返回追加的项目的数量
	 */
	public int addAlertItemsAtFrist(List<CalendarItemBean> calendarItemBeans) {
		return 0;
	}

	/**
	 * 从结尾追加提醒数据
	 */
	public void addAlertItemsAtEnd(List<CalendarItemBean> calendarItemBeans) {

	}

	private void initData() {
		int selectedColor = Color.parseColor(clb);
		int normalColor = Color.parseColor("#81baf8");
		btn_All_Alert.setColorStyle(selectedColor, normalColor);
		btn_Financial_Alert.setColorStyle(selectedColor, normalColor);
		btn_my_alert.setColorStyle(selectedColor, normalColor);
		// Unchecked cast of a serializable extra; it is null when the extra is absent.
		mCalendarItemBeans = (List<CalendarItemBean>) getIntent().getSerializableExtra("calender_list");
		// deleteListener lets the adapter's delete and amend actions reach this activity.
		mAdapter = new CalendarDetailAdapter(getApplicationContext(), deleteListener);
		mListView.setAdapter(mAdapter);
		// currentLine starts at 1 once the adapter is set up.
		currentLine++;
	}

	private void setListener() {
		setOnClickListener(calendar_alert_iamge_date, this);
		setOnClickListener(layoutAlertTitle, this);
		// 三个可选择列表
		setOnClickListener(btn_All_Alert, this);
		setOnClickListener(btn_my_alert, this);
		setOnClickListener(btn_Financial_Alert, this);
		setOnClickListener(addImage, this);

		// BOTH enables both pull directions. Pull-down pages backward through calc and pull-up
		// pages forward through requestTenItemDate.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 子项点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				jumpToFromType(parent, view, position, id);
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {// 设置牵引刷新监听器

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉
				preSize = size;
				// preSize keeps the index where the last backward walk stopped. calc walks size
				// back from there and publishes subList(size, preSize). While
				// preCalendarDetailBeanCollection is still null, calc goes straight to requesting
				// the previous month.
				calc(preCalendarDetailBeanCollection, preSize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉
				oldCount = count;
				// oldCount marks the start of the new forward page; the walk moves count on from
				// it through monthCalendarDetailBeanCollection.
				requestTenItemDate(monthCalendarDetailBeanCollection, oldCount);
			}
		});
	}

	@Override
	protected void initUI() {
		calendar_alert_iamge_date = (ImageView) this.findViewById(R.id.calendar_alert_iamge_date);
		mListView = (CalendarAlertListView) findViewById(R.id.listview_calendar_alert_list);
		layoutAlertTitle = (LinearLayout) findViewById(R.id.layout_calendar_alertTitle);
		tv_alert_title = (TextView) findViewById(R.id.tv_alert_title);
		image_down = (ImageView) findViewById(R.id.image_calendar_alert_title);
		addImage = (ImageView) findViewById(R.id.imageview_calendar_add);
		calendar_alert_type = (LinearLayout) findViewById(R.id.calendar_alert_type);
		btn_All_Alert = (MyCommonButton) findViewById(R.id.calendar_alert_all_alert);
		btn_Financial_Alert = (MyCommonButton) findViewById(R.id.calendar_alert_financical_alert);
		btn_my_alert = (MyCommonButton) findViewById(R.id.calendar_alert_my_alert);

		CalendarTitleLayout title = (CalendarTitleLayout) findViewById(R.id.calendar_alert_commonTitle);
		// The left action closes this screen; the right icon opens the calendar settings web page.
		title.setTile(R.string.financialmanager_calendar, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.drawable.logoset, new View.OnClickListener() {// 点击事件
					@Override
					public void onClick(View v) {
						// 日历设置
						Intent mIntent = new Intent(mActivity, CBWebviewActivity.class);
						mIntent.putExtra("url","MBFinancialCalendar/CalendarSet.html");
						mIntent.putExtra("title", "日历设置");
						mActivity.startActivity(mIntent);
					}
				});
	}

	/**
	 * 实现动画效果
	 */
	void initArrowAnimation() {
		// Reads isOpen after openOrCloseListView has toggled it. The turn is 0 to -180 when isOpen
		// is true and -180 to -360 (back to the start angle) otherwise. setFillAfter keeps the
		// arrow at the end angle.
		if (isOpen) {
			RotateAnimation r1 = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			r1.setDuration(400);
			r1.setFillAfter(true);
			image_down.startAnimation(r1);
		} else {
			RotateAnimation r1 = new RotateAnimation(-180f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			r1.setDuration(400);
			r1.setFillAfter(true);
			image_down.startAnimation(r1);
		}
	}

	private void openOrCloseListView(boolean openFlag) {// 执行打开、关闭list操作以及动画效果
		// Switches between the reminder list and the filter-type panel.
		if (isOpen) {
			isOpen = false;
			mListView.setVisibility(View.GONE);
			calendar_alert_type.setVisibility(View.VISIBLE);
		} else {
			isOpen = true;
			mListView.setVisibility(View.VISIBLE);
			calendar_alert_type.setVisibility(View.GONE);
		}
		initArrowAnimation();
		// Only the filter buttons pass true, so a title tap just toggles. All three branches send
		// the same call, but setRequestDate puts swicth into FILTERFALG, so the server returns a
		// different set. An unknown swicth sends nothing.
		if (openFlag) {
			if (MYALERT_FLAG.equals(swicth)) {
				obtainMonthDataRequest(this, mHandler, true, setRequestDate(localSystemTime), "PEMBRLQM", OBTAIN_CURRENT_MONTH_DATA_OK, OBTAIN_CURRENT_MONTH_DATA_ERROR, 0, NO_USE);
			} else if (FINANCIAL_FLAG.equals(swicth)) {
				obtainMonthDataRequest(this, mHandler, true, setRequestDate(localSystemTime), "PEMBRLQM", OBTAIN_CURRENT_MONTH_DATA_OK, OBTAIN_CURRENT_MONTH_DATA_ERROR, 0, NO_USE);
			} else if (ALLALERT_FLAG.equals(swicth)) {
				obtainMonthDataRequest(this, mHandler, true, setRequestDate(localSystemTime), "PEMBRLQM", OBTAIN_CURRENT_MONTH_DATA_OK, OBTAIN_CURRENT_MONTH_DATA_ERROR, 0, NO_USE);
			}
		}

	}

	/**
	 *             重置历史值
	 */
	public void resetTempVariable() {
		// Clears the adapter and all paging state so that the next request starts again from
		// localSystemTime. Callers run this before reloading.
		mAdapter.clear();
		preMonthVariable = localSystemTime;
		nextMonthVariable = localSystemTime;
		tempNextMonthVariable = "";
		tempPreMonthVariable = ""; 
		calendarDetailBeanCollection.clear();
		// Setting both source lists to null sends the first pull-up or pull-down after a reset
		// down the "request a new month" path instead of reusing old data.
		monthCalendarDetailBeanCollection = null;
		preCalendarDetailBeanCollection = null;
		count = 0;
		size = 0;
	}

	/**
	 * 添加提醒
	 */
	private void addAlert() {
		// Opens the web page for adding a reminder.
		Intent mIntent = new Intent(mActivity, CBWebviewActivity.class);
		mIntent.putExtra("url", "MBFinancialCalendar/AddRemind.html");
		mIntent.putExtra("title", "添加提醒");
		mActivity.startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The calendar icon opens the month view and the title tap toggles the panel. Each filter
		// button sets the title text, resets paging and sets swicth, then reopens the list with a
		// reload.
		if (v == calendar_alert_iamge_date) {
			// 进入月日历
			Intent intent = new Intent();
			intent.setClass(Calendar_Alert_Activty.this, Calendar_Month_Actiivty.class);
			this.startActivity(intent);
		} else if (v == layoutAlertTitle) {
			openOrCloseListView(false);
		} else if (v == btn_All_Alert) {
			tv_alert_title.setText("全部提醒");
			resetTempVariable();
			swicth = ALLALERT_FLAG;
			openOrCloseListView(true);
		} else if (v == btn_my_alert) {
			tv_alert_title.setText("我的提醒");
			resetTempVariable();
			swicth = MYALERT_FLAG;
			openOrCloseListView(true);
		} else if (v == btn_Financial_Alert) {
			tv_alert_title.setText("投资理财提醒");
			resetTempVariable();
			swicth = FINANCIAL_FLAG;
			openOrCloseListView(true);
		} else if (v == addImage) {
			// 添加提醒
			addAlert();
		}
	}

	/**
	 * 日历查询请求
	 */
	public void obtainMonthDataRequest(final Context context, final Handler mHandler, boolean bProgress, final Map<String, String> messageMap, final String msgType,
			final int obtainMonthDataOk, final int obtainMonthDataError, final int autoFlag, final int preSize) {

		// 显示等待框
		if (bProgress) {
			// Only first loads pass true; the paging requests pass false and keep the list's own
			// pull indicator.
			progressCreater.showProgressDialog(context);
		}
		// 请求服务
		ThreadManager.getShortPool().execute(new Runnable() {

			@Override
			public void run() {
				JSONObject respJson = null;
				ResponseInfo responseInfo = new ResponseInfo();
				try {
					// The request JSON is built from the map from setRequestDate and sent with
					// msgType as the transaction code.
					JSONObject req = ServiceRequestManager.getRequestData(messageMap);
					LoggerUtil.debug(TAG, "请求月的日历数据  request ---> " + req);
					respJson = FrameworkManager.request(req, msgType);
					if(respJson != null){
						LoggerUtil.debug(TAG,"请求月的日历数据  request   response ---> " + respJson);
					}

					responseInfo = FrameworkManager.getResponseInfo(respJson);

					if (responseInfo.isSuccsess()) {// 响应成功
						JSONArray arrayJson = null;
						List<CalendarDetailBean> msgs = null;
						// Without "resultList", msgs stays null; the handlers replace a null list
						// with an empty one.
						if (respJson.has("resultList")) {
							arrayJson = respJson.getJSONArray("resultList");

							// 具体响应信息处理
							List<ServerCalendarBean> equalDateCalendarItemBeanList = new ArrayList<ServerCalendarBean>();

							List<ServerCalendarBean> scopeCalendarItemBeanList = new ArrayList<ServerCalendarBean>();

							JSONObject jsonObject;

							for (int i = 0; i < arrayJson.length(); i++) {
								jsonObject = arrayJson.getJSONObject(i);
								// A row with CURRDATE is a single-day item. Any other row is a
								// date range read from BEGINDATE and ENDDATE. Both kinds carry a
								// CalendarDetailBean; the range kind does not get a current date.
								if (!TextUtils.isEmpty(Util.getjsonObj(jsonObject, "CURRDATE"))) {
									ServerCalendarBean equalBean = new ServerCalendarBean();
									equalBean.setCurrDate(Util.getjsonObj(jsonObject, "CURRDATE"));
									equalBean.setShouAmt(Util.getjsonObj(jsonObject, "INCOMEAMT"));
									equalBean.setZhiAmt(Util.getjsonObj(jsonObject, "OUTLAYAMT"));
									// 解析交易
									AlertInfo alertInfo0 = new AlertInfo();
									alertInfo0.setRemindFalg(Util.getjsonObj(jsonObject, "REMINDFALG"));
									alertInfo0.setRemindType(Util.getjsonObj(jsonObject, "REMINDTYPE"));
									equalBean.setAlertInfo(alertInfo0);

									CalendarDetailBean calendarDetailBean = new CalendarDetailBean();
									calendarDetailBean.setCurrentDate(Util.getjsonObj(jsonObject, "CURRDATE"));
									calendarDetailBean.setLoansgNo(Util.getjsonObj(jsonObject, "LOANSGNO"));
									calendarDetailBean.setRpDate(Util.getjsonObj(jsonObject, "RPDATE"));
									calendarDetailBean.setTotalRetAmt(Util.getjsonObj(jsonObject, "TOTALRETAMT"));
									calendarDetailBean.setAccNo(Util.getjsonObj(jsonObject, "ACCNO"));
									calendarDetailBean.setHuanAmt(Util.getjsonObj(jsonObject, "HUANAMT"));
									calendarDetailBean.setCurrType(Util.getjsonObj(jsonObject, "CURRTYPE"));
									calendarDetailBean.setPrdCode(Util.getjsonObj(jsonObject, "PRDCODE"));
									calendarDetailBean.setPrdName(Util.getjsonObj(jsonObject, "PRDNAME"));
									calendarDetailBean.setPrdDeadLine(Util.getjsonObj(jsonObject, "PRDDEADLINE"));
									calendarDetailBean.setTransDate(Util.getjsonObj(jsonObject, "TRANSDATE"));
									calendarDetailBean.setGuestRatio(Util.getjsonObj(jsonObject, "GUESTRATIO"));
									calendarDetailBean.setCloseDate(Util.getjsonObj(jsonObject, "CLOSEDATE"));
									calendarDetailBean.setStartAmt(Util.getjsonObj(jsonObject, "STARTAMT"));
									calendarDetailBean.setBugAmt(Util.getjsonObj(jsonObject, "BUGAMT"));

									calendarDetailBean.setSysName(Util.getjsonObj(jsonObject, "SYSNAME"));
									calendarDetailBean.setDetails(Util.getjsonObj(jsonObject, "DETAILS"));

									calendarDetailBean.setRemindFalg(Util.getjsonObj(jsonObject, "REMINDFALG"));
									calendarDetailBean.setRemindType(Util.getjsonObj(jsonObject, "REMINDTYPE"));
									calendarDetailBean.setRemindId(Util.getjsonObj(jsonObject, "ID"));
									calendarDetailBean.setProceedsType(Util.getjsonObj(jsonObject, "PROCEEDSTYPE_Show"));
									calendarDetailBean.setLinkName(Util.getjsonObj(jsonObject, "LINKNAME"));
									calendarDetailBean.setMoney(Util.getjsonObj(jsonObject, "MONEY"));
									calendarDetailBean.setIsWXOpen(Util.getjsonObj(jsonObject, "ISOPEN"));
									calendarDetailBean.setRemark(Util.getjsonObj(jsonObject, "REMARK"));
									calendarDetailBean.setPerdNum(Util.getjsonObj(jsonObject, "PERDNUM"));
									calendarDetailBean.setRetCorpus(Util.getjsonObj(jsonObject, "RETCORPUS"));
									calendarDetailBean.setRetInterest(Util.getjsonObj(jsonObject, "RETINTEREST"));
									// SNDFLAG is copied only when the key exists, so otherwise the
									// bean keeps its default value.
									if(jsonObject.has("SNDFLAG")){
										calendarDetailBean.setSNDFLAG(Util.getjsonObj(jsonObject, "SNDFLAG"));
									}
									equalBean.setCalendarDetailBean(calendarDetailBean);
									equalDateCalendarItemBeanList.add(equalBean);
								} else {
									// Range rows fill the same detail fields as single-day rows,
									// apart from CURRDATE.
									ServerCalendarBean scopeBean = new ServerCalendarBean();
									scopeBean.setBeginDate(Util.getjsonObj(jsonObject, "BEGINDATE"));
									scopeBean.setEndDate(Util.getjsonObj(jsonObject, "ENDDATE"));
									scopeBean.setShouAmt(Util.getjsonObj(jsonObject, "INCOMEAMT"));
									scopeBean.setZhiAmt(Util.getjsonObj(jsonObject, "OUTLAYAMT"));

									// 解析交易
									AlertInfo alertInfo1 = new AlertInfo();
									alertInfo1.setRemindFalg(Util.getjsonObj(jsonObject, "REMINDFALG"));
									alertInfo1.setRemindType(Util.getjsonObj(jsonObject, "REMINDTYPE"));
									scopeBean.setAlertInfo(alertInfo1);

									CalendarDetailBean calendarDetailBean = new CalendarDetailBean();
									calendarDetailBean.setLoansgNo(Util.getjsonObj(jsonObject, "LOANSGNO"));
									calendarDetailBean.setRpDate(Util.getjsonObj(jsonObject, "RPDATE"));
									calendarDetailBean.setTotalRetAmt(Util.getjsonObj(jsonObject, "TOTALRETAMT"));
									calendarDetailBean.setAccNo(Util.getjsonObj(jsonObject, "ACCNO"));
									calendarDetailBean.setHuanAmt(Util.getjsonObj(jsonObject, "HUANAMT"));
									calendarDetailBean.setCurrType(Util.getjsonObj(jsonObject, "CURRTYPE"));
									calendarDetailBean.setPrdCode(Util.getjsonObj(jsonObject, "PRDCODE"));
									calendarDetailBean.setPrdName(Util.getjsonObj(jsonObject, "PRDNAME"));
									calendarDetailBean.setPrdDeadLine(Util.getjsonObj(jsonObject, "PRDDEADLINE"));
									calendarDetailBean.setTransDate(Util.getjsonObj(jsonObject, "TRANSDATE"));
									calendarDetailBean.setGuestRatio(Util.getjsonObj(jsonObject, "GUESTRATIO"));
									calendarDetailBean.setCloseDate(Util.getjsonObj(jsonObject, "CLOSEDATE"));
									calendarDetailBean.setStartAmt(Util.getjsonObj(jsonObject, "STARTAMT"));
									calendarDetailBean.setBugAmt(Util.getjsonObj(jsonObject, "BUGAMT"));

									calendarDetailBean.setSysName(Util.getjsonObj(jsonObject, "SYSNAME"));
									calendarDetailBean.setDetails(Util.getjsonObj(jsonObject, "DETAILS"));

									calendarDetailBean.setRemindFalg(Util.getjsonObj(jsonObject, "REMINDFALG"));
									calendarDetailBean.setRemindType(Util.getjsonObj(jsonObject, "REMINDTYPE"));
									calendarDetailBean.setRemindId(Util.getjsonObj(jsonObject, "ID"));
									calendarDetailBean.setProceedsType(Util.getjsonObj(jsonObject, "PROCEEDSTYPE_Show"));
									calendarDetailBean.setLinkName(Util.getjsonObj(jsonObject, "LINKNAME"));
									calendarDetailBean.setMoney(Util.getjsonObj(jsonObject, "MONEY"));
									calendarDetailBean.setIsWXOpen(Util.getjsonObj(jsonObject, "ISOPEN"));
									calendarDetailBean.setRemark(Util.getjsonObj(jsonObject, "REMARK"));
									calendarDetailBean.setPerdNum(Util.getjsonObj(jsonObject, "PERDNUM"));
									calendarDetailBean.setRetCorpus(Util.getjsonObj(jsonObject, "RETCORPUS"));
									calendarDetailBean.setRetInterest(Util.getjsonObj(jsonObject, "RETINTEREST"));
									if(jsonObject.has("SNDFLAG")){
										calendarDetailBean.setSNDFLAG(Util.getjsonObj(jsonObject, "SNDFLAG"));
									}
									scopeBean.setCalendarDetailBean(calendarDetailBean);
									scopeCalendarItemBeanList.add(scopeBean);
								}
							}

							LoggerUtil.debug("-------scopeCalendarItemBeanList-------->:", scopeCalendarItemBeanList.size() + "");
							LoggerUtil.debug("-------initCalendarBeans-------->", initCalendarBeans.size() + "");

							// Picks the month used to build the grid. The caller stores the temp
							// value before it starts the request.
							String time = localSystemTime;
							if (autoFlag == up) {
								time = tempPreMonthVariable;
							} else if (autoFlag == down) {
								time = tempNextMonthVariable;
							}
							// serverCurrentCalendar is static and shared. It is set to that month
							// and then used to rebuild initCalendarBeans for it.
							CalendarUtil.toConvertCalendar(time, serverCurrentCalendar);// 设置当前时间
							initCalendarBeans = (ArrayList<CalendarItemBean>) CalendarAlertListUtil.getCurrentMonthDateList(initCalendarBeans, serverCurrentCalendar);

							// 设置时间周期项
							CalendarUtil.matchScopeCalendarItemBean(initCalendarBeans, scopeCalendarItemBeanList);

							// 设置时间精确项
							CalendarUtil.matchEqualDateCalendarItemBean(initCalendarBeans, equalDateCalendarItemBeanList);

							msgs = new ArrayList<CalendarDetailBean>();
							// 每个有提醒的日期前插入日期标题项，并对当日提醒排序
							for (int i = 0; i < initCalendarBeans.size(); i++) {
								CalendarItemBean itemBean = initCalendarBeans.get(i);
								if (itemBean.isOfthisMonth() && itemBean.getCalendarDetailBeanList().size() > 0) {
									// The header is a CalendarDetailBean with type "111", flag "0"
									// and the day's date; the paging walks and delete recognise
									// headers by that type. For example, day 3 with two reminders
									// and day 9 with one give [H3, r, r, H9, r]. Grid days outside
									// the month add nothing.
									CalendarDetailBean mCalendarDetailBean111 = new CalendarDetailBean();
									mCalendarDetailBean111.setRemindType("111");
									mCalendarDetailBean111.setRemindFalg("0");
									mCalendarDetailBean111.setCurrentDate(itemBean.getDate().getDate());
									msgs.add(mCalendarDetailBean111);
									// Sorts the day's reminders in place by CalendarDetailBean's
									// natural order before they are copied out.
									Collections.sort(itemBean.getCalendarDetailBeanList());
									msgs.addAll(itemBean.getCalendarDetailBeanList());
								}
							}
						}

						// preSize comes back in arg1, which the next and previous month handlers
						// read as the carry-over length; arg2 is not read in the shown code.
						mHandler.obtainMessage(obtainMonthDataOk, preSize, preSize, msgs).sendToTarget();
						return;

					} else {

						responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(respJson));
					}
				} catch (Exception e) {
					LoggerUtil.debug("异常处理" + "     " + e);
				}

				// Reached both for a non-success response and for any exception. After an
				// exception, responseInfo is whatever was last assigned, which may still be the
				// fresh empty object.
				mHandler.obtainMessage(obtainMonthDataError, responseInfo).sendToTarget();

			}
		});
	}


	/**
	 * STARTDATE and ENDDATE are elements 0 and 1 of the range CalendarAlertListUtil computes for
	 * pertime. ENTRANCEFALG is fixed and FILTERFALG carries the current swicth.
	 */
	public HashMap<String, String> setRequestDate(String pertime) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("STARTDATE", CalendarAlertListUtil.obtainConvertDateToMinMaxMonth(pertime)[0]);
		map.put("ENDDATE", CalendarAlertListUtil.obtainConvertDateToMinMaxMonth(pertime)[1]);
		map.put("ENTRANCEFALG", "2");
		map.put("FILTERFALG", swicth + "");
		return map;
	}

	/**
	 * Row actions from the adapter. mHandler, passed into the delete request, handles codes 10 and
	 * 11 as its outcome and reads arg1 as the row index.
	 */
	CalendarItemActionListener.OnCalendarActionListener deleteListener = new CalendarItemActionListener.OnCalendarActionListener() {

		@Override
		public void onDelete(CalendarDetailBean bean, int position) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ID", bean.getRemindId());
			CalendarDayView.requestDeleteRemind(Calendar_Alert_Activty.this, mHandler, true, map, bean,position);
		}

		@Override
		public void onAmend(CalendarDetailBean bean, int position) {
			// Closes open rows and remembers the bean, so that a "deleteRemind" result in onResume
			// can drop it. The reminder fields go as JSON "param" to the update page; SrcPageFlag
			// "RemindListPage" is the value onResume checks for to reload.
			mListView.closeAllItems();
			cacheBean = bean;
			cacheBeanPosition = position;
			Intent mIntent = new Intent(mActivity, CBWebviewActivity.class);
			JSONObject json = new JSONObject();
			JSONObject data = new JSONObject();
			try {
				json.put("ID", bean.getRemindId());
				json.put("REMINDTYPE", bean.getRemindType());
				json.put("REMINDNAME", "");
				json.put("MONEY", bean.getMoney());
				json.put("CURRDATE", bean.getCurrentDate());
				json.put("ISOPEN", bean.getIsWXOpen());
				json.put("REMARK", bean.getRemark());
				json.put("LINKNAME", bean.getLinkName());
				json.put("SrcPageFlag", "RemindListPage");
				json.put("data", data);
				mIntent.putExtra("param", json.toString());
				mIntent.putExtra("url", "MBFinancialCalendar/UpdateRemind.html");
				mIntent.putExtra("title", "日历修改");
				mActivity.startActivity(mIntent);
			} catch (JSONException e) {
			}
		}
	};

	/**
	 * Forward paging: moves count from its current value and counts reminders (not headers) in
	 * monthPosition, stopping at ten. It then posts subList(oldCount, count). Callers set oldCount
	 * to preCount first. Returns -1 when it gave up, 0 when it sent a month request and 1
	 * otherwise. Example: [H1, r, r, r, H5, r x8] from 0 reaches ten at count 12 and posts 0..12;
	 * the next pull counts one, hits the end and requests the next month with preCount 12.
	 */
	public int requestTenItemDate(List<CalendarDetailBean> collection, int preCount) {
		if (collection != null) {
			LoggerUtil.debug("---requestTenItemDate()----->:", "集合长度--->:" + collection.size() + "   ---之前位置-->:" + preCount);
			// 向后取10条提醒（日期标题项不计），本月不够时请求下个月
			do {
				// The source list is used up before ten reminders are found.
				if (collection.size() <= count) {
					if (isRuquestDateFlag == 2) {

						// This path skips DOWN_REFRESHCOMPLETE_OK, so the pull indicator is
						// stopped here.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mListView.onRefreshComplete();
							}
						});

						// Gives up and shows the rest from preCount to the end. count and oldCount
						// move to the list size, so a later pull starts past everything shown.
						calendarDetailBeanCollection.addAll(collection.subList(preCount, collection.size()));
						mAdapter.setData(calendarDetailBeanCollection);
						isRuquestDateFlag = 0;

						monthPosition = 0;
						oldCount = collection.size();
						count = oldCount;

						progressCreater.hideProgressDialog();

						return -1;
					}
					// Asks for the month after the last confirmed one. preCount goes as arg1 so
					// the handler can carry the unshown tail (preCount to end) to the front of the
					// new month's list.
					String tempMont = CalendarAlertListUtil.getNextMonthDate(CalendarUtil.stringDatetoConvertCalendar(nextMonthVariable));	
					tempNextMonthVariable = tempMont;
					obtainMonthDataRequest(this, mHandler, false, setRequestDate(tempMont), "PEMBRLQM", OBTAIN_NEXT_MONTH_DATA_OK, OBTAIN_NEXT_MONTH_DATA_ERROR, down, preCount);
					return 0;
				}
				if (collection.get(count).getRemindType() != "111") {
					monthPosition++;
				}
				count++;
			} while (monthPosition == 0 || monthPosition % 10 != 0);
			monthPosition = 0;

			// The page is a subList view of the source list, handed to mHandler.
			mHandler.obtainMessage(DOWN_REFRESHCOMPLETE_OK, collection.subList(oldCount, count)).sendToTarget();
		}
		return 1;

	}


	/**
	 * count is the forward cursor and oldCount is the start of the current forward page, both in
	 * monthCalendarDetailBeanCollection.
	 */
	int count;
	int oldCount;
	/**
	 * The item last tapped or amended; onResume removes it from the shown list on a "deleteRemind"
	 * result.
	 */
	CalendarDetailBean cacheBean;
	int cacheBeanPosition;
	/**
	 * One progress dialog shared by all requests; error paths and finished pages hide it.
	 */
	HceProgressCreater progressCreater = new HceProgressCreater();

	/**
	 * The list the adapter shows. Forward pages are appended, backward pages are prepended, and
	 * delete removes from it by position.
	 */
	List<CalendarDetailBean> calendarDetailBeanCollection = new ArrayList<CalendarDetailBean>();
	/**
	 * Source lists for forward and backward paging. Each is a month's flattened list plus any
	 * entries carried over from the previous source.
	 */
	List<CalendarDetailBean> monthCalendarDetailBeanCollection = null;
	List<CalendarDetailBean> preCalendarDetailBeanCollection = null;
	/**
	 * Counts of reminders (not headers) passed in the current forward and backward walks; a page
	 * ends when one reaches ten.
	 */
	int monthPosition = 0;
	int wodn_monthPosition = 0;
	/**
	 * Sent as preSize when there is nothing to carry over; the handlers then skip the carry step.
	 */
	int NO_USE = -1;
	/**
	 * size is the backward cursor into preCalendarDetailBeanCollection; preSize is the end of the
	 * current backward page.
	 */
	int size = 0;
	int preSize = 0;

	/**
	 * Each request passes one OK/ERROR pair, and mHandler uses the code to tell which source list
	 * the result belongs to.
	 */
	private final int OBTAIN_CURRENT_MONTH_DATA_OK = 1;
	private final int OBTAIN_CURRENT_MONTH_DATA_ERROR = 2;
	private final int OBTAIN_NEXT_MONTH_DATA_OK = 3;
	private final int OBTAIN_NEXT_MONTH_DATA_ERROR = 4;
	private final int OBTAIN_PRE_MONTH_DATA_OK = 5;
	private final int OBTAIN_PRE_MONTH_DATA_ERROR = 6;

	/**
	 * Posted by the walks once a full page is found, then added to the shown list.
	 */
	private final int DOWN_REFRESHCOMPLETE_OK = 100;
	int UP_REFRESHCOMPLETE_OK = 101;

	/**
	 * Bound to the main looper, so results from the pool thread update views and paging state on
	 * the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == OBTAIN_CURRENT_MONTH_DATA_OK) {
				// A fresh current-month list resets the forward cursor and starts the first page
				// from index 0.
				isRuquestDateFlag = isRuquestDateFlag + 1;
				monthCalendarDetailBeanCollection = msg.obj != null ? (List<CalendarDetailBean>) msg.obj : new ArrayList<CalendarDetailBean>();
				LoggerUtil.debug("------获取当月 ----monthCalendarDetailBeanCollection--长度---> :", "" + monthCalendarDetailBeanCollection.size());
				count = 0;
				oldCount = 0;
				requestTenItemDate(monthCalendarDetailBeanCollection, oldCount);
			} else if (msg.what == OBTAIN_CURRENT_MONTH_DATA_ERROR) {
				progressCreater.hideProgressDialog();
				ResponseInfo responseInfo = (ResponseInfo) msg.obj;
				DialogCenter.showMessageDialogWithAlert(Calendar_Alert_Activty.this, responseInfo + "");
			} else if (msg.what == OBTAIN_NEXT_MONTH_DATA_OK) {
				isRuquestDateFlag = isRuquestDateFlag + 1;
				List<CalendarDetailBean> lastList = null;
				// arg1 is where the old forward list ran out. lastList is its unshown tail, which
				// is put at index 0 of the new month so that the page continues through it.
				// monthPosition is reset, so the page is counted again from the carried items.
				if (msg.arg1 != NO_USE) {
					int length = msg.arg1;
					if (monthCalendarDetailBeanCollection != null) {
						lastList = monthCalendarDetailBeanCollection.subList(length, monthCalendarDetailBeanCollection.size());
					}
				}
				monthCalendarDetailBeanCollection = msg.obj != null ? (List<CalendarDetailBean>) msg.obj : new ArrayList<CalendarDetailBean>();

				if (monthCalendarDetailBeanCollection != null) {
					if(lastList != null){
						if (msg.arg1 != NO_USE) {
							monthCalendarDetailBeanCollection.addAll(0, lastList);
						}
					}

					count = 0;
					oldCount = 0;
					monthPosition = 0;
					requestTenItemDate(monthCalendarDetailBeanCollection, oldCount);
				}
				// Advanced only here, on success, so a failure leaves the month to be asked for
				// again.
				nextMonthVariable = tempNextMonthVariable;
			} else if (msg.what == OBTAIN_NEXT_MONTH_DATA_ERROR) {
				// Ends the pull, hides the dialog and shows the response text.
				mListView.onRefreshComplete();
				progressCreater.hideProgressDialog();
				ResponseInfo responseInfo = (ResponseInfo) msg.obj;
				DialogCenter.showMessageDialogWithAlert(Calendar_Alert_Activty.this, responseInfo + "");
			} else if (msg.what == OBTAIN_PRE_MONTH_DATA_OK) {
				mListView.onRefreshComplete();
				List<CalendarDetailBean> lastList = null;
				// For the backward list the unshown part is the head, 0 to arg1. It is appended
				// after the earlier month, and the walk restarts from the new end. Example: 4
				// carried entries plus 9 new ones start the walk at size 13.
				if (msg.arg1 != NO_USE) {
					int length = msg.arg1;
					if (preCalendarDetailBeanCollection != null) {
						lastList = preCalendarDetailBeanCollection.subList(0, length);
					}
				}
				// Raised before calc runs, so calc sees 2 after a second previous-month fetch in
				// one pull and stops there.
				isDownRuquestDateFlag = isDownRuquestDateFlag + 1;
				preCalendarDetailBeanCollection = msg.obj != null ? (List<CalendarDetailBean>) msg.obj : new ArrayList<CalendarDetailBean>();
				preMonthVariable = tempPreMonthVariable;
				if (preCalendarDetailBeanCollection != null) {
					if(lastList != null){
						if (msg.arg1 != NO_USE) {
							preCalendarDetailBeanCollection.addAll(lastList);
						}						
					}

					// size and preSize both start at the end of the combined list, so the new page
					// ends where the old unshown entries end.
					size = preCalendarDetailBeanCollection.size();
					
					preSize = size;
					wodn_monthPosition = 0;

					calc(preCalendarDetailBeanCollection, preSize);
				}
			} else if (msg.what == OBTAIN_PRE_MONTH_DATA_ERROR) {
				mListView.onRefreshComplete();
				progressCreater.hideProgressDialog();
				ResponseInfo responseInfo = (ResponseInfo) msg.obj;
				DialogCenter.showMessageDialogWithAlert(Calendar_Alert_Activty.this, responseInfo + "");
			} else if (msg.what == DOWN_REFRESHCOMPLETE_OK) {
				mListView.onRefreshComplete();
				List<CalendarDetailBean> collections = (List<CalendarDetailBean>) msg.obj;

				// Appending ends the forward page; the flag reset allows the next pull to fetch up
				// to two more months.
				calendarDetailBeanCollection.addAll(collections);

				mAdapter.setData(calendarDetailBeanCollection);

				isRuquestDateFlag = 0;
				progressCreater.hideProgressDialog();
			} else if (msg.what == UP_REFRESHCOMPLETE_OK) {
				mListView.onRefreshComplete();
				List<CalendarDetailBean> collections = (List<CalendarDetailBean>) msg.obj;
				// Backward pages go to the front of the shown list.
				calendarDetailBeanCollection.addAll(0,collections);
				mAdapter.setData(calendarDetailBeanCollection);

				isDownRuquestDateFlag = 0;
			} else if (msg.what == 10) {
				// 删除提醒
				progressCreater.hideProgressDialog();
				mListView.closeAllItems();
				CalendarDetailBean object = (CalendarDetailBean) msg.obj;
				int position = msg.arg1;
				// Code 10 is handled as a finished delete, and arg1 is taken as an index into
				// calendarDetailBeanCollection, the list given to the adapter. When the entry just
				// above it is a date header and no reminder of that day follows, that header is
				// removed as well. Position 0 has nothing above it.
				calendarDetailBeanCollection.remove(position);
				if (position > 0) {
					if (calendarDetailBeanCollection.get(position - 1).getRemindType().equals("111")
							&& (position >= calendarDetailBeanCollection.size() || "111".equals(calendarDetailBeanCollection.get(position).getRemindType()))) {
						calendarDetailBeanCollection.remove(position - 1);
					}
				}
				mAdapter.setData(calendarDetailBeanCollection);
				ToastCreater.showToastAtBottom(mActivity, "\n删除成功\n", 3000);
			} else if (msg.what == 11) {
				// Code 11 shows the response text as a dialog after a failed delete.
				progressCreater.hideProgressDialog();
				ResponseInfo responseInfo = (ResponseInfo) msg.obj;
				DialogCenter.showMessageDialogWithAlert(Calendar_Alert_Activty.this, responseInfo + "");
			}
		};
	};

	/**
	 * Backward paging, mirroring requestTenItemDate: moves size down and counts reminders in
	 * wodn_monthPosition up to ten, then posts subList(size, preSize). Example: [H, r, r, H, r x9]
	 * from 13 reaches ten at size 2 and posts 2..13; the next pull passes index 1 and the header
	 * at 0, reaches 0, and requests the previous month with preCount 2.
	 */
	public int calc(List<CalendarDetailBean> collection, int preCount) {
		if (collection != null && preCount >= 0) {
			// 向前取10条提醒（日期标题项不计），不够时请求上个月
			do {
				// The backward source is used up before ten reminders are found.
				if (size <= 0) {
					if (isDownRuquestDateFlag == 2) {

						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mListView.onRefreshComplete();
							}
						});

						// Gives up and prepends the remaining head (0 to preCount), then resets
						// the backward cursor.
						calendarDetailBeanCollection.addAll(0,collection.subList(0, preCount));

						mAdapter.setData(calendarDetailBeanCollection);

						isDownRuquestDateFlag = 0;

						wodn_monthPosition=0;
						size=0;
						preSize = 0;

						return -1;
					}
					// Asks for the month before the last confirmed one, passing preCount so that
					// the head can be carried to the end of the earlier month.
					String tempPreMont = CalendarAlertListUtil.getPreMonthDate(CalendarUtil.stringDatetoConvertCalendar(preMonthVariable));	
					tempPreMonthVariable = tempPreMont;

					obtainMonthDataRequest(this, mHandler, false, setRequestDate(tempPreMont), "PEMBRLQM", OBTAIN_PRE_MONTH_DATA_OK, OBTAIN_PRE_MONTH_DATA_ERROR, up, preCount);
					return 0;
				}
				if (collection.get(size - 1).getRemindType() != "111") {
					wodn_monthPosition++;
				}
				size--;
			} while (wodn_monthPosition == 0 || wodn_monthPosition % 10 != 0);
			// Resets so the next backward walk counts from zero.
			wodn_monthPosition = 0;

			// The page is a subList view of the backward source list.
			mHandler.obtainMessage(UP_REFRESHCOMPLETE_OK, collection.subList(size, preSize)).sendToTarget();
		} else {
			// There is no backward source yet (for example after a reset), so the previous month
			// is requested with nothing to carry.
			String tempPreMont = CalendarAlertListUtil.getPreMonthDate(CalendarUtil.stringDatetoConvertCalendar(preMonthVariable));	
			tempPreMonthVariable = tempPreMont;

			obtainMonthDataRequest(this, mHandler, false, setRequestDate(tempPreMont), "PEMBRLQM", OBTAIN_PRE_MONTH_DATA_OK, OBTAIN_PRE_MONTH_DATA_ERROR, up, NO_USE);
		}
		return 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initCalendarBeans is static and outlives the activity, so it is cleared for the next
		// instance.
		progressCreater.hideProgressDialog();
		initCalendarBeans.clear();
	}

	/**
	 * Opens the web page for the tapped item's remind type, passing a JSON "param". Headers
	 * ("111") and types not listed start nothing.
	 */
	public void jumpToFromType(AdapterView<?> parent, View view, int position, long id) {

		// Remembered like onAmend does, so a later "deleteRemind" result can remove it.
		CalendarDetailBean calendarDetailBean = (CalendarDetailBean) parent.getItemAtPosition(position);
		cacheBean = calendarDetailBean;
		cacheBeanPosition = position;
		Intent mIntent = new Intent(mActivity, CBWebviewActivity.class);
		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			// 日常交易
			if ("00".equals(calendarDetailBean.getRemindType()) && calendarDetailBean instanceof CalendarDetailBean.DayCalendarDetailBean) {
				// A type "00" item opens the detail page only when it is a DayCalendarDetailBean;
				// otherwise nothing opens.
				CalendarDetailBean.DayCalendarDetailBean mDayCalendarDetailBean = (CalendarDetailBean.DayCalendarDetailBean) calendarDetailBean;
				json.put("ACCNO_Show", mDayCalendarDetailBean.getAccno_show());
				json.put("LOANFLAG", mDayCalendarDetailBean.getLoanFlag());
				json.put("TRANAMT", mDayCalendarDetailBean.getTranAmt());
				json.put("TRANTIME", mDayCalendarDetailBean.getTranTime());
				json.put("TRANDATE", mDayCalendarDetailBean.getTranDate());
				json.put("CURRTYPE_Show", mDayCalendarDetailBean.getCurrType());
				json.put("BALAMT", mDayCalendarDetailBean.getBalAmt());
				json.put("MEMO", mDayCalendarDetailBean.getMemo2());
				json.put("OTHERACCNO", mDayCalendarDetailBean.getOtherAccno());
				json.put("OTHERACCNO_Show", mDayCalendarDetailBean.getOtherAccno_Show());
				json.put("OTHERACCNAME", mDayCalendarDetailBean.getOtherAccName());
				json.put("OTHEROPENADRESS", mDayCalendarDetailBean.getOtheropenAdress());
				json.put("TRANNO", mDayCalendarDetailBean.getTranNo());

				json.put("data", data);
				mIntent.putExtra("param", json.toString());
				mIntent.putExtra("url", "MBFinancialCalendar/DetailInquiry.html");
				mActivity.startActivity(mIntent);

			} else if ("01".equals(calendarDetailBean.getRemindType()) || "03".equals(calendarDetailBean.getRemindType())) {
				// 自设提醒

				json.put("ID", calendarDetailBean.getRemindId());
				json.put("REMARK", calendarDetailBean.getRemark());
				json.put("MONEY", calendarDetailBean.getMoney());
				json.put("LINKNAME", calendarDetailBean.getLinkName());
				json.put("ISOPEN", calendarDetailBean.getIsWXOpen());
				json.put("REMINDTYPE", calendarDetailBean.getRemindType());
				json.put("REMINDNAME", "");
				json.put("CURRDATE", calendarDetailBean.getCurrentDate());
				json.put("SrcPageFlag", "RemindListPage");
				json.put("data", data);
				mIntent.putExtra("param", json.toString());
				mIntent.putExtra("url", "MBFinancialCalendar/RemindDetail.html");
				mActivity.startActivity(mIntent);

			} else if ("02".equals(calendarDetailBean.getRemindType())) {
				// 转账汇款
				json.put("clienttype", "CalendarToRemittance");
				// The transfer page is prefilled only with money, link name and remark; the payer
				// and receiver fields are sent blank.
				json.put("PAYACCNO", "");
				json.put("PAYACCNO_Show", "");
				json.put("MONEY", calendarDetailBean.getMoney());
				json.put("RECACCNO", "");
				json.put("LINKNAME", calendarDetailBean.getLinkName());
				json.put("RECBANKNAME", "");
				json.put("RECBANK", "");
				json.put("RECBANKCODE", "");
				json.put("RECCITY", "");
				json.put("RECCITYID", "");
				json.put("RECPROVINCE", "");
				json.put("RECPROVINCEID", "");
				json.put("RECBRANCHNAME", "");
				json.put("RCVBRANCHCODE", "");
				json.put("RECMOBPHNO", "");
				json.put("REMARK", calendarDetailBean.getRemark());
				json.put("data", data);
				mIntent.putExtra("param", json.toString());
				mIntent.putExtra("url", "MBTransferRemittance/remittance.html");
				mActivity.startActivity(mIntent);

			} else if ("04".equals(calendarDetailBean.getRemindType())) {
				// 待还款
				json.put("sendtype", "FinancialCalendar2Refund");
				// The repayment page gets the account and currency of the reminder.
				json.put("ACCNO", calendarDetailBean.getAccNo());
				json.put("CURRTYPE", calendarDetailBean.getCurrType());
				json.put("data", data);
				mIntent.putExtra("param", json.toString());
				mIntent.putExtra("url", "MBCreditCard/CreditCardRefund.html");
				mActivity.startActivity(mIntent);

			} else if ("05".equals(calendarDetailBean.getRemindType())) {
				// 重要提醒
				json.put("title", calendarDetailBean.getSysName());
				// An important reminder shows its system name, date and details text.
				json.put("time", calendarDetailBean.getCurrentDate());
				json.put("text", calendarDetailBean.getDetails());
				json.put("data", data);
				mIntent.putExtra("param", json.toString());
				mIntent.putExtra("url", "MBFinancialCalendar/CalendarImportantReminder.html");
				mActivity.startActivity(mIntent);

			} else if ("06".equals(calendarDetailBean.getRemindType()) || "07".equals(calendarDetailBean.getRemindType())) {
				// 获取收益提醒, 购买提醒
				json.put("clienttype", "1"); // 购买标识
				// Purchase and income reminders open the purchase page with the product's fields
				// and a fixed currency label.
				json.put("type", "FinancialCalendar");
				json.put("PROCEEDSTYPE_Show", calendarDetailBean.getProceedsType());
				json.put("prdcode", calendarDetailBean.getPrdCode());
				json.put("PRDNAME", calendarDetailBean.getPrdName());
				json.put("GUESTRATIO", calendarDetailBean.getGuestRatio());
				json.put("PRDDEADLINE", calendarDetailBean.getPrdDeadLine());
				json.put("STARTAMT", calendarDetailBean.getStartAmt());
				json.put("CURRTYPE_Show", "人民币");
				json.put("data", data);
				mIntent.putExtra("param", json.toString());
				LoggerUtil.debug("fyghaha--------->:", "bao------->:" + json.toString());
				mIntent.putExtra("url", "MBInvestFinance/financial/FinancialToBuy.html");
				mIntent.putExtra("title", "理财购买");
				mActivity.startActivity(mIntent);

			} else if ("08".equals(calendarDetailBean.getRemindType()) || "09".equals(calendarDetailBean.getRemindType()) || "12".equals(calendarDetailBean.getRemindType())) {
				// 产品提醒
				data.put("type", "投到");
				// Product reminders put the type and PRDCODE in the nested "data" object, not at
				// the top level of "param".
				data.put("PRDCODE",calendarDetailBean.getPrdCode());
				json.put("data", data);
				mIntent.putExtra("param", json.toString());
				mIntent.putExtra("url", "MBInvestFinance/financial/MyFinancial.html");
				mIntent.putExtra("title", "理财购买");
				mActivity.startActivity(mIntent);

			} else if ("11".equals(calendarDetailBean.getRemindType())) {
				// 贷款提醒
				json.put("PERDNUM", calendarDetailBean.getPerdNum());
				// A loan reminder passes the period number, date, principal, interest, total and
				// loan number to the plan detail page.
				json.put("RPDATE", calendarDetailBean.getRpDate());
				json.put("RETCORPUS", calendarDetailBean.getRetCorpus());
				json.put("RETINTEREST", calendarDetailBean.getRetInterest());
				json.put("TOTALRETAMT", calendarDetailBean.getTotalRetAmt());
				json.put("LOANSGNO", calendarDetailBean.getLoansgNo());
				json.put("data", data);
				mIntent.putExtra("param", json.toString());
				mIntent.putExtra("url", "MBFinancialCalendar/LoanRefundPlanDetail.html");
				mActivity.startActivity(mIntent);

			}

		} catch (JSONException e) {
			// A JSON error comes before startActivity in every branch, so no page opens.
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A page that returns here leaves a TransferListener in the ResponseBundle singleton, and
		// its JSON decides between a reload and a local removal.
		ResponseBundle responseBundle = ResponseBundle.getInstance();
		TransferListener listener = responseBundle.getTransferListener();
		if (listener != null) {
			JSONObject json = listener.onTransfer(null);
			// 只处理一次：监听器可能重新打开本页面，保留它会在新页面的 onResume 中再次触发
			responseBundle.setTransferListener(null);
			// optString with default "" means that missing keys choose neither branch instead of
			// throwing.
			String pageFlag = json.optString("SrcPageFlag", "");
			if ("RemindListPage".equals(pageFlag)) {
				String reminderDate = json.optString("REMINDDATE", "");
				if (!TextUtils.isEmpty(reminderDate)) {
					localSystemTime=reminderDate;
					nextMonthVariable = reminderDate;
					preMonthVariable = reminderDate;
				}
				// Must follow the anchor update, because the reset copies localSystemTime into
				// both month anchors before the reload.
				resetTempVariable();
				obtainMonthDataRequest(this, mHandler, true, setRequestDate(localSystemTime), "PEMBRLQM", OBTAIN_CURRENT_MONTH_DATA_OK, OBTAIN_CURRENT_MONTH_DATA_ERROR, 0, NO_USE);
			} else if("deleteRemind".equals(json.optString("actType", ""))){
				// remove(Object) drops the first element equal to cacheBean; the adapter then gets
				// the changed list.
				calendarDetailBeanCollection.remove(cacheBean);
				mAdapter.setData(calendarDetailBeanCollection);
				cacheBean = null;
			}
		}

	}

}
