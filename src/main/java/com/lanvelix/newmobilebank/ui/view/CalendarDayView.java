/*
 * Shows one week of the wealth calendar, with the alert details of the selected day listed below
 * it. The constructor inflates the layout, wires the click, swipe and switch listeners, then reads
 * the launch bean and requests month data for the visible week. CalendarDayHandler receives the
 * replies, fills weekItems, selectedItem and the detail adapter, and then fetches the day's
 * details. The helper listener classes in this package read and write the package-private fields
 * directly, so those fields are the screen's shared state. A pinch gesture returns to the month
 * activity, and the clock button opens alert management.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.mobilebank.activity.investment.CalendarDayUtil;
import com.lanvelix.mobilebank.activity.investment.Calendar_Alert_Activty;
import com.lanvelix.mobilebank.activity.investment.Calendar_Month_Actiivty;
import com.lanvelix.mobilebank.customview.CalendarDayAddAlertDialog;
import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.callback.TransferListener;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.adapter.CalendarDetailAdapter;
import com.lanvelix.newmobilebank.ui.adapter.CalendarGridAdapter;
import com.lanvelix.pullToRefresh.PullToRefreshBase;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财富日历-天视图
 */
public class CalendarDayView extends CalendarBaseLayout implements View.OnClickListener {

	/**
	 * Static, so it is shared across instances; CalendarDayHandler matches it onto the week cells
	 * when week data arrives.
	 */
	static ArrayList<CalendarItemBean> cachedItems;
	private CalendarViewSwitcher weekSwitcher;
	TextView todayTitleView;
	private ImageView addButton;
	private ImageView prevButton;
	private ImageView nextButton;

	CalendarAlertListView alertListView;
	/**
	 * Reused as the target list each time Util.getListCollection rebuilds the adapter rows.
	 */
	ArrayList<CalendarDetailBean> detailList = new ArrayList<CalendarDetailBean>();
	/**
	 * Stays null until CalendarDayHandler stores the first detail query result.
	 */
	ArrayList<CalendarDetailBean> serverDetailList = null;
	private ProgressBar progressBar;
	/** 添加提醒的对话框  */
	private CalendarDayAddAlertDialog addAlertDialog;
	// 获取初始化的传入参数
	private Intent launchIntent;
	// 初始化的传入时期
	String selectedDate;

	CalendarItemBean selectedItem;// 选中的日期对应的对象bean
	/**
	 * The visible week's cells; the first and last entries define the date range of every month
	 * request.
	 */
	ArrayList<CalendarItemBean> weekItems;
	/**
	 * Both start as the launch date in initData, and nothing else in this class changes them.
	 */
	String nextWeekDate;
	String previousWeekDate;
	/**
	 * Year and month of the launch date, kept so isInitialMonth can tell whether the user has
	 * switched into another month.
	 */
	private int initYear;
	private int initMonth;
	private boolean firstLoad = true;
	/**
	 * The row last opened for viewing or amending; a successful detail reply clears it.
	 */
	CalendarDetailBean selectedDetail;
	private Calendar selectedCalendar;
	// 周视图的adapter
	CalendarGridAdapter weekAdapter ;
	CalendarDetailAdapter detailAdapter;

	/**
	 * Field initialisers run before the constructor body, so the handler exists when initData
	 * sends the first request.
	 */
	Handler dataHandler = new CalendarDayHandler(this);

	/**
	 * These codes come back as msg.what in CalendarDayHandler: 0x13 arrives as case 19 and 0x14 as
	 * case 20.
	 */
	final int dayLoadCode = 0x13;
	final int dayErrorCode = 0x14;
	

	/**
	 * The order matters: bindListeners and initData use the views that initViews looks up, and
	 * initData's request must come last.
	 */
	public CalendarDayView(Activity context, Intent intent) {
		super(context);
		
		launchIntent = intent;
		this.activity = context;
		initViews();
		bindListeners();
		initData();
	}

	@Override
	protected void onTouchPrepare(MotionEvent event) {
		// The event is forwarded only when the alert list reports it can consume touches.
		if (alertListView.canConsumeTouch())
		{
			alertListView.passTouchEvent(event);
		}
	}

	/** 监听事件 */
	private void bindListeners() {

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		clockView.setOnClickListener(this);
		weekSwitcher.setItemClickListener(new CalendarDayClickListener(this));
		alertListView.setOnItemClickListener(new DetailItemClickListener(this));

		weekSwitcher.setSwitchListener(new WeekSwitchListener(this));
		// 关闭下拉刷新和上拉加载
		alertListView
				.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * Chooses the page by the row's remind type, and each branch sends its own URL and field set
	 * in the param extra. For example, type "03" takes the same branch as "01" and opens
	 * RemindDetail.html. A type not listed, such as "10", starts nothing.
	 */
	public void onDetailItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		CalendarDetailBean bean = (CalendarDetailBean) parent
				.getItemAtPosition(position);
		this.selectedDetail = bean;
		Intent intent = new Intent(activity, CBWebviewActivity.class);
		JSONObject param = new JSONObject();
		JSONObject data = new JSONObject();
		LoggerUtil.debug("",bean.getRemindType());
		LoggerUtil.debug("",bean.getRemindType());
		LoggerUtil.debug("",bean.getRemindType());
		try {
			if ("00".equals(bean.getRemindType())) {
				// Only type "00" rows are cast, so such rows must be DayCalendarDetailBean
				// instances or the cast throws ClassCastException.
				CalendarDetailBean.DayCalendarDetailBean tempBean = (CalendarDetailBean.DayCalendarDetailBean) bean;
				param.put("", tempBean.getAccno_show());

				param.put("LOANFLAG", tempBean.getLoanFlag());
				param.put("TRANAMT", tempBean.getTranAmt());
				param.put("TRANTIME", tempBean.getTranTime());
				param.put("TRANDATE", tempBean.getTranDate());
				param.put("CURRTYPE_Show", tempBean.getCurrTypeShow());
				param.put("CURRTYPE", tempBean.getCurrType());
				param.put("BALAMT", tempBean.getBalAmt());
				param.put("MEMO", tempBean.getMemo());
				param.put("MEMO1", tempBean.getMemo1());
				param.put("MEMO2", tempBean.getMemo2());
				param.put("OTHERACCNO", tempBean.getOtherAccno());
				param.put("OTHERACCNO_Show", tempBean.getOtherAccno_Show());
				param.put("OTHERACCNAME", tempBean.getOtherAccName());
				param.put("OTHEROPENADRESS", tempBean.getOtheropenAdress());
				param.put("TRANNO", tempBean.getTranNo());
				param.put("data", data);
				intent.putExtra("param", param.toString());

				intent.putExtra("url", "MBFinancialCalendar/DetailInquiry.html");
				activity.startActivity(intent);

			} else if ("01".equals(bean.getRemindType()) || "03".equals(bean.getRemindType())) {
				param.put("", bean.getRemindId());
				param.put("REMARK", bean.getRemark());
				param.put("MONEY", bean.getMoney());
				param.put("LINKNAME", bean.getLinkName());
				param.put("ISOPEN", bean.getIsWXOpen());
				param.put("REMINDTYPE", bean.getRemindType());
				param.put("REMINDNAME", "");
				param.put("CURRDATE", bean.getCurrentDate());
				LoggerUtil.debug("fyghaha-----bean.getCurrentDate()---->:", bean.getCurrentDate());
				param.put("data", data);
				intent.putExtra("param", param.toString());
				LoggerUtil.debug("",param.toString());

				intent.putExtra("url",
						"MBFinancialCalendar/RemindDetail.html");
				activity.startActivity(intent);
			} else if ("02".equals(bean.getRemindType())) {

				param.put("clienttype", "CalendarToRemittance");
				param.put("", "");
				param.put("", "");
				param.put("MONEY", bean.getMoney());
				param.put("RECACCNO", "");
				param.put("LINKNAME", bean.getLinkName());
				param.put("RECBANKNAME", "");
				param.put("RECBANK", "");
				param.put("RECBANKCODE", "");
				param.put("RECCITY", "");
				param.put("RECCITYID", "");
				param.put("RECPROVINCE", "");
				param.put("RECPROVINCEID", "");
				param.put("RECBRANCHNAME", "");
				param.put("RCVBRANCHCODE", "");
				param.put("", "");

				param.put("REMARK", bean.getRemark());
				param.put("data", data);
				intent.putExtra("param", param.toString());

				intent.putExtra("url",
						"MBTransferRemittance/remittance.html");
				activity.startActivity(intent);
			} else if ("04".equals(bean.getRemindType())) {
				// 信用卡还款提醒
				param.put("sendtype", "FinancialCalendar2Refund");
				param.put("", bean.getAccNo());
				param.put("CURRTYPE", bean.getCurrType());
				param.put("data", data);
				intent.putExtra("param", param.toString());
				intent.putExtra("url",
						"MBCreditCard/CreditCardRefund.html");
				activity.startActivity(intent);
			} else if ("05".equals(bean.getRemindType())) {
				// 重要信息提醒
				param.put("title", bean.getSysName());
				param.put("time", bean.getCurrentDate());
				param.put("text", bean.getDetails());
				param.put("data", data);
				intent.putExtra("param", param.toString());
				intent.putExtra("url",
						"MBFinancialCalendar/CalendarImportantReminder.html");
				activity.startActivity(intent);
			} else if ("06".equals(bean.getRemindType()) || "07".equals(bean.getRemindType())) {
				param.put("clienttype", "1");

				param.put("type", "FinancialCalendar");
				param.put("PROCEEDSTYPE_Show", bean.getProceedsType());
				param.put("prdcode", bean.getPrdCode());
				param.put("PRDNAME", bean.getPrdName());
				param.put("GUESTRATIO", bean.getGuestRatio());

				param.put("PRDDEADLINE", bean.getPrdDeadLine());
				param.put("STARTAMT", bean.getStartAmt());
				param.put("CURRTYPE_Show", "");
				param.put("data", data);
				intent.putExtra("param", param.toString());
				LoggerUtil.debug("",""+param.toString());
				intent.putExtra("url",
						"MBInvestFinance/financial/FinancialToBuy.html");
				intent.putExtra("title", "");
				activity.startActivity(intent);
			} else if ("08".equals(bean.getRemindType())
					|| "09".equals(bean.getRemindType())
					|| "12".equals(bean.getRemindType())) {

				// For these types the fields go into the nested data object rather than into param
				// itself.
				data.put("type", "");
				data.put("PRDCODE", bean.getPrdCode());
				param.put("data", data);
				intent.putExtra("param", param.toString());
				intent.putExtra("url",
						"MBInvestFinance/financial/MyFinancial.html");
				intent.putExtra("title", "");
				activity.startActivity(intent);

			} else if ("11".equals(bean.getRemindType())) {
				// 还款计划提醒
				param.put("PERDNUM", bean.getPerdNum());
				param.put("RPDATE", bean.getRpDate());
				param.put("RETCORPUS", bean.getRetCorpus());
				param.put("RETINTEREST", bean.getRetInterest());
				param.put("TOTALRETAMT", bean.getTotalRetAmt());
				param.put("LOANSGNO", bean.getLoansgNo());
				param.put("data", data);
				intent.putExtra("param", param.toString());

				intent.putExtra("url",
						"MBFinancialCalendar/LoanRefundPlanDetail.html");
				activity.startActivity(intent);
			}

		} catch (JSONException ex) {
		}
	}

	@Override
	protected void onScaleDirection(int direction) {
		// syncTime runs first so that time reflects the week now shown, not the month of an
		// earlier week.
		syncTime();
		if (direction == 0) {
			// Within the launch month the month activity is told to keep its month; after a switch
			// it gets calendarItems instead.
			if (isInitialMonth()) {
				Intent intent = new Intent(activity,
						Calendar_Month_Actiivty.class);

				// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing month activity
				// in the task instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("not_change_month", true);
				intent.putExtra("year", time.year);
				intent.putExtra("month", time.month);

				startActivityWithAnim(intent, activity,direction);
			} else {
				Intent intent = new Intent(activity,
						Calendar_Month_Actiivty.class);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.putExtra("year", time.year);
				intent.putExtra("month", time.month);
				intent.putExtra("calender_list", calendarItems);

				startActivityWithAnim(intent, activity,direction);
			}
		}
	}

	/**
	 * Inflates into this layout and looks up the widgets; the day view shows the add button and
	 * hides the today label.
	 */
	public void initViews() {
		View contentView = View.inflate(getContext(),
				R.layout.calendar_financial_day_activity_test, this);
		initView(contentView);

		weekSwitcher = (CalendarViewSwitcher) contentView
				.findViewById(R.id.switcher_calendar_week);
		todayTitleView = (TextView) contentView
				.findViewById(R.id.textview_calenar_today_title);
		addButton = (ImageView) contentView
				.findViewById(R.id.imageview_calendar_add);
		addButton.setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.textview_calendar_today).setVisibility(View.GONE);
		prevButton = (ImageView) contentView
				.findViewById(R.id.imageview_calendar_last);
		nextButton = (ImageView) contentView
				.findViewById(R.id.imageview_calendar_next);
		alertListView = (CalendarAlertListView) contentView
				.findViewById(R.id.listview_calendar_day);
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.calendar_day_bar);
	}

	/** 初始化数据 */
	private void initData() {
		// The launch intent must carry a CalendarItemBean under "bean", or the next statement
		// throws NullPointerException.
		selectedItem = (CalendarItemBean) launchIntent
				.getSerializableExtra("bean");
		// 初始化传入的日期对象
		selectedDate = selectedItem.getDate().getDate();

		nextWeekDate = selectedDate;
		previousWeekDate = selectedDate;
		selectedItem.isSelected = false;
		selectedCalendar = CalendarUtil
				.stringDatetoConvertCalendar(selectedDate);
		initYear = selectedCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so a March date gives 2; syncTime stores time.month on the
		// same scale.
		initMonth = selectedCalendar.get(Calendar.MONTH);
		syncTime();

		// 获取这周的天的数据 实际上前台只有周的数据，但是从后台获取的是月的数据
		weekItems = CalendarDayUtil.obtainLocalWeekDayData(selectedDate);

		// 日历部分的视图的适配器，目前暂时是使用的周的数据的bean
		weekAdapter = new CalendarGridAdapter(activity);
		// 设置gridview的adapter
		weekSwitcher.setAdapter2(weekAdapter);

		weekAdapter.setItems(weekItems);

		// 列表部分的适配器
		detailAdapter = new CalendarDetailAdapter(activity,alertActionListener);
		alertListView.setAdapter(detailAdapter);
		// 清空数据
		detailAdapter.clear();

		// Requests month data for the range from the visible week's first to last cell, with
		// dayLoadCode and dayErrorCode as the reply codes.
		String[] requestDateData = CalendarDayUtil.obtainRequestDateData(
				weekItems.get(0), weekItems.get(weekItems.size() - 1));
		// 请求网络加载数据
		requestMonthData(
				getContext(),
				dataHandler,
				true,
				CalendarDayUtil
						.obtainMonthRequestParam(requestDateData),
				"", dayLoadCode, dayErrorCode, requestDateData, null);

	}

	CalendarItemActionListener.OnCalendarActionListener alertActionListener = new CalendarAlertActionListener(this);


	/**
	 * 弹出添加提醒的对话框
	 */
	private void showAddAlertDialog() {
		// A new dialog is built on each tap and kept in addAlertDialog so that addLinkManToDialog
		// reaches the open one.
		addAlertDialog = new CalendarDayAddAlertDialog(activity);
		// 为对话框添加一些属性
		addAlertDialog.setActivity(activity);
		// sureListener is a field initialiser, so it is already built when this runs.
		addAlertDialog.setSureListener(sureListener);
		// 传递日期
		addAlertDialog.setmData(selectedItem.getDate().getDate());
		// 弹出dialog
		addAlertDialog.show();
	}

	CalendarDayAddAlertDialog.SureListener sureListener = new AddAlertSureListener(this);

	/**
	 * 添加收件人
	 *
	 * @param name
	 *            收件人
	 */
	public void addLinkManToDialog(String name) {
		// Names arrive before any dialog has been shown are ignored.
		if (addAlertDialog != null) {
			addAlertDialog.addLinkMan(name);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == prevButton) {
			weekSwitcher.showPrevious();
		} else if (v == nextButton) {
			weekSwitcher.showNext();
		} else if (v == addButton) {
			// The dialog opens only when compareYearMonth accepts the selected date against
			// CalendarMonthView.systemTime; any other tap on add does nothing.
			if (CalendarUtil.compareYearMonth(selectedItem.getDate().getDate(),
					CalendarUtil.stringDatetoConvertCalendar(CalendarMonthView.systemTime))) {
				showAddAlertDialog();
			}
		} else if (v == clockView) {
			openAlertActivity();
		}
	}

	// 当前选中日期所在的年月（周切换后随之变化）
	private void syncTime() {
		// Parses selectedDate and copies its year and zero-based month into the base class's time,
		// which the month and alert intents send.
		Calendar selected = CalendarUtil.stringDatetoConvertCalendar(selectedDate);
		time.year = selected.get(Calendar.YEAR);
		time.month = selected.get(Calendar.MONTH);
	}

	// 如果没有切换到其他月，则返回true。
	private boolean isInitialMonth() {
		LoggerUtil.debug("=-------- 如果没有切换到其他月--------是否是当 初的时候   ---------->:", (time.year == initYear && time.month == initMonth) + "");
		return (time.year == initYear && time.month == initMonth);
	}

	/**
	 * Static so that listeners can call it with the view's context and handler; the task runs
	 * through ThreadUtil and reports to the handler.
	 */
	public static void requestDayData(Context context, Handler handler,
			boolean showProgress, Map<String, String> requestParam) {
		if (showProgress) {
			ProgressDialogCreater.showProgressDialog(context);
		}
		Runnable task = new DayDataRequestTask(requestParam, handler);
		ThreadUtil.run(task);
	}

	public void requestMonthData(Context context, Handler handler,
			boolean showProgress, Map<String, String> requestParam,
			String key, int successCode, int errorCode,
			String[] nearDateData, String value) {

		if (showProgress) {
			ProgressDialogCreater.showProgressDialog(context);
		}
		// Unlike the day and delete requests, this one runs on ThreadManager's short pool, and the
		// task receives the codes it should reply with.
		MonthDataRequestTask task = new MonthDataRequestTask(this, requestParam, key, nearDateData, handler,
				successCode, value, errorCode);
		ThreadManager.getShortPool().execute(task);
	}

	/**
	 * 电子提醒删除接口
	 * @param context	上下文
	 */
	public static void requestDeleteRemind(Context context, Handler handler,
			boolean showProgress, Map<String, String> requestParam,
			CalendarDetailBean bean, int position) {
		if (showProgress) {
			ProgressDialogCreater.showProgressDialog(context);
		}
		// The bean and its list position are handed to the task together with the handler.
		Runnable task = new DeleteCalendarItemTask(requestParam, handler,
				position, bean);
		ThreadUtil.run(task);
	}

	/**
	 * 监听数据传递的回调方法
	 */
	public void refreshOnTransfer() {
		// Asks the registered listener for JSON. Only a refreshData value equal to "refreshData"
		// clears the listener and reloads the week, so a second call does nothing.
		TransferListener listener = ResponseBundle.getInstance()
				.getTransferListener();
		if (null != listener) {
			JSONObject onTransfer = listener.onTransfer(null);
			if ("refreshData".equals(onTransfer.optString("refreshData",""))) {
				ResponseBundle.getInstance().setTransferListener(null);
				// onActivityResult ignores its arguments, so the zeros and null only trigger the
				// reload.
				onActivityResult(0, 0, null);
			}
		}
	}

	// 弹出提醒管理显示页面。
	protected void openAlertActivity() {
		// Synced first so that the alert activity receives the year and month of the week now
		// shown.
		syncTime();
		Intent intent_alert = new Intent(getContext(),
				Calendar_Alert_Activty.class);
		intent_alert.putExtra("year", time.year);
		intent_alert.putExtra("month", time.month);
		intent_alert.putExtra("calender_list", calendarItems);
		activity
				.startActivityForResult(intent_alert, 33);
	}

	/**
	 * Ignores all its arguments and requests month data for the visible week again, in the same
	 * way as initData.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		String[] requestDateData = CalendarDayUtil.obtainRequestDateData(
				weekItems.get(0), weekItems.get(weekItems.size() - 1));
		requestMonthData(
				getContext(),
				dataHandler,
				true,
				CalendarDayUtil
						.obtainMonthRequestParam(requestDateData),
				"", dayLoadCode, dayErrorCode, requestDateData, null);
	}
}
