/*
 * Shows a filter panel for a transaction query and returns the chosen conditions as JSON to a
 * pending task. onCreate fills fixed lists of transaction states and types, and initUI sets the
 * default labels and dates. Clicks then either toggle one of two date wheels or open
 * CommonItemListActivity to pick a state or type, and that pick arrives in onActivityResult.
 * Picking a state rebuilds the type list, so the two choices stay linked. Confirming checks the
 * dates, builds the parameter map, completes the task stored in Parameters.taskMap under the
 * ResponseBundle temp task id, removes it and closes the screen.
 */
package com.lanvelix.mobilebank.activity.transferaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.bean.CommonItemBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.lanvelix.newmobilebank.ui.view.timewheel.DateWheelPicker;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XinjinbaoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Slide animations for the sliding_menu panel: out runs before a picker screen opens or on
	 * confirm, and in runs whenever a picker screen returns.
	 */
	Animation in, out;
	/**
	 * Message codes read by bussnessHandlerMassage; the error code clears both lists and shows the
	 * response text.
	 */
	public static final int KUAHANG_REMIT_CONDITION_QUERY_OK = 85;
	public static final int KUAHANG_REMIT_CONDITION_QUERY_ERROR = 86;
	/**
	 * Key under which the request JSON is wrapped before it goes to the task's success callback.
	 */
	private static final String data = "data";
	static DateWheelPicker scollViewUtil;
	private SelectItemView id_query_condition;// 条件查询
	private SelectItemView id_treaty_state;// 交易状态
	private SelectItemView id_account_type;// 交易类型
	private RelativeLayout start_time_layout; // 开始日期条
	private RelativeLayout end_time_layout; // 结束日期条
	private TextView defaultStartTime, defaultEndTime;
	private MyCommonButton confirm_btn;// 确认按钮
	/**
	 * Current picks; while null, confirm sends the defaults "0" and "A", which are the codes of
	 * the first state item and the first type item.
	 */
	private CommonItemBean protocolSTTBean;// 交易状态
	private CommonItemBean accountTypeBean;// 交易类型
	private static final int DELAYTIME = -1;
	private int currencySelect = 0;
	// 交易状态和交易类型实体类集合
	private ArrayList<CommonItemBean> protocolSTTList = new ArrayList<CommonItemBean>();
	private ArrayList<CommonItemBean> accountTypeList = new ArrayList<CommonItemBean>();
	/**
	 * Track which date wheel is visible; the toggle methods keep at most one of them true.
	 */
	private boolean isStartTimeShowed = false;
	private boolean isEndTimeShowed = false;
	/**
	 * Each picker is created the first time its wheel is shown, then reused and reset to the
	 * current date text on every later show.
	 */
	private DatePicker2 mStartTimeScollViewUtil;
	private DatePicker2 mEndTimescollViewUtil;

	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinjinbao_activity);
		in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		// fillAfter keeps the panel at the animation's end position instead of letting it snap
		// back when the animation finishes.
		out.setFillAfter(true);
		in.setFillAfter(true);
		initUI();
		// 初始化数据
		kuahangRemitConditionQuery(XinjinbaoActivity.this, defaultHandler, true,
				null);
	}

	/**
	 * 初始化UI
	 */
	@Override
	protected void initUI() {

		// Touching outside the panel closes the activity; returning false leaves the touch event
		// unconsumed.
		findViewById(R.id.empty_space).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						finish();
						return false;
					}
				});
		confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
		// 条件查询title
		id_query_condition = (SelectItemView) findViewById(R.id.id_query_condition);
		id_query_condition.setSelectItemView("条件查询", "");
		id_query_condition.setArrowsVisible(View.INVISIBLE);
		// 交易状态
		id_treaty_state = (SelectItemView) findViewById(R.id.id_treaty_state);
		// The initial labels match the default codes sent on confirm: state "0" is shown as 已完成
		// and type "A" as 全部.
		id_treaty_state.setSelectItemView("交易状态", "已完成");
		// 交易类型
		id_account_type = (SelectItemView) findViewById(R.id.id_account_type);
		id_account_type.setSelectItemView("交易类型", "全部");

		id_treaty_state.setOnClickListener(this);
		id_account_type.setOnClickListener(this);
		// 开始日期and结束日期
		defaultStartTime = (TextView) findViewById(R.id.start_time_text);
		defaultEndTime = (TextView) findViewById(R.id.end_time_text);
		// 开始days and结束days
		start_time_layout = (RelativeLayout) findViewById(R.id.start_time_layout);
		end_time_layout = (RelativeLayout) findViewById(R.id.end_time_layout);
		start_time_layout.setOnClickListener(this);
		end_time_layout.setOnClickListener(this);

		// The start date text comes from getShiftedDate with a day-of-month shift of -30, and the
		// end date text comes from an unshifted call; the wheels later start from these texts.
		String startTimeStr = DatePicker2.getShiftedDate(Calendar.DAY_OF_MONTH,
				-30);
		defaultStartTime.setText(startTimeStr);

		String endTimeStr = DatePicker2.getShiftedDate(0, 0);
		defaultEndTime.setText(endTimeStr);
		DatePicker2.setDateRange(
				DatePicker2.getShiftedDate(0, 0), null);

	}

	@Override
	public void viewClickListener(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Taps made while a wheel is still updating are dropped, so neither the visibility flag
		// nor the date text changes during an update.
		case R.id.start_time_layout:
			// 日历控件更新中，忽略本次触摸事件。
			if ((mStartTimeScollViewUtil != null)
					&& mStartTimeScollViewUtil.isUpdating()) {
				return;
			}
			// 设置或取消开始日期显示。
			showOrHideStartTimeWheel();
			break;
		case R.id.end_time_layout:
			// 日历控件更新中，忽略本次触摸事件。
			if ((mEndTimescollViewUtil != null)
					&& mEndTimescollViewUtil.isUpdating()) {
				return;
			}
			// 设置或取消结束日期显示。
			showOrHideEndTimeWheel();
			break;
		case R.id.id_treaty_state:
			// The request code is the view id, which onActivityResult uses to tell the two pickers
			// apart; the current item code is passed as select only when a choice exists.
			findViewById(R.id.sliding_menu).startAnimation(out);
			intent.setClass(XinjinbaoActivity.this, CommonItemListActivity.class);
			intent.putExtra("data", protocolSTTList);
			intent.putExtra("title", "＜　 交易状态");
			if (protocolSTTBean != null) {
				intent.putExtra("select", protocolSTTBean.getItem());
			}
			startActivityForResult(intent, R.id.id_treaty_state);
			break;
		case R.id.id_account_type:
			findViewById(R.id.sliding_menu).startAnimation(out);
			intent.setClass(XinjinbaoActivity.this, CommonItemListActivity.class);
			intent.putExtra("data", accountTypeList);
			intent.putExtra("title", "＜　交易类型");
			if (accountTypeBean != null)
				intent.putExtra("select", accountTypeBean.getItem());
			startActivityForResult(intent, R.id.id_account_type);
			break;

		case R.id.confirm_btn:
			// 日期控件值检验
			String startDateStr = defaultStartTime.getText().toString();
			String endDateStr = defaultEndTime.getText().toString();
			// If the start date is after the end date, an alert is shown and the screen stays
			// open.
			if (!DatePicker2.isNotAfter(startDateStr,
					endDateStr)) {
				DialogCenter.showMessageDialogWithAlert(this, "起始日期不能晚于结束日期。");
			} else {
				// When no task is stored under the temp task id, nothing is sent and the screen
				// stays open.
				if (Parameters.taskMap.get(ResponseBundle.getInstance()
						.getTempTaskId()) != null) {
					// 动画
					findViewById(R.id.sliding_menu).startAnimation(out);
					Map<String, String> param = new HashMap<String, String>();
					// 转账状态
					param.put("TRANSTATE",
							(protocolSTTBean != null) ? protocolSTTBean
									.getItem() : "0");
					// 转账类型
					param.put("TRANTYPE",
							(accountTypeBean != null) ? accountTypeBean
									.getItem() : "A");

					// Dashes are removed, so the date is sent as digits only.
					param.put("STARTDATE", defaultStartTime.getText()
							.toString().replace("-", ""));

					param.put("ENDDATE", defaultEndTime.getText().toString()
							.replace("-", ""));

					try {
						// 转换为json数据
						JSONObject jd = ServiceRequestManager
								.getRequestData(param);
						LoggerUtil.debug("********* JSONObject data ： ",
								jd.toString());
						// The request data is wrapped as {data: ...} before success is called.
						JSONObject dataJson = new JSONObject();
						dataJson.put(data, jd);
						// 返回数据
						Parameters.taskMap.get(
								ResponseBundle.getInstance().getTempTaskId())
								.success(dataJson);
						// The entry is removed after success, so the same task cannot be completed
						// twice.
						Parameters.taskMap.remove(ResponseBundle.getInstance()
								.getTempTaskId());
					} catch (JSONException e) {
						LoggerUtil.exception(e);
					}
					XinjinbaoActivity.this.finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The panel slides back in on every return, cancelled ones included, because it slid out
		// before the picker opened.
		findViewById(R.id.sliding_menu).startAnimation(in);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case R.id.id_treaty_state:
				protocolSTTBean = (CommonItemBean) data
						.getSerializableExtra("data");
				LoggerUtil.debug("**********  值为 *****  ：",
						protocolSTTBean.getItem_Show());
				// 交易状态
				id_treaty_state
						.setSelectItemView("交易状态",
								(protocolSTTBean != null) ? protocolSTTBean
										.getItem_Show() : "");
				// A new state invalidates the type choice: the list is cleared, the label is reset
				// to 全部 and the bean is nulled, so confirm falls back to "A".
				if ((accountTypeList != null) && !accountTypeList.isEmpty()) {
					accountTypeList.clear();
				}
				accountTypeBean = null;
				id_account_type.setSelectItemView("交易类型", "全部");
				// 在途 offers only 全部, while 已完成 offers the same four types built at startup; any
				// other describe text leaves the type list empty.
				if ("在途".equals(id_treaty_state.getDescribe())) {
					// 交易类型
					CommonItemBean beans = new CommonItemBean();
					beans.setItem("A");
					beans.setItem_Show("全部");
					accountTypeList.add(beans);
				} else if ("已完成".equals(id_treaty_state.getDescribe())) {
					for (int i = 0; i < 4; i++) {
						// 交易类型
						CommonItemBean beans = new CommonItemBean();
						if (i == 0) {
							beans.setItem("A");
							beans.setItem_Show("全部");
						}
						if (i == 1) {
							beans.setItem("0");
							beans.setItem_Show("转入");
						}
						if (i == 2) {
							beans.setItem("1");
							beans.setItem_Show("转出");
						}
						if (i == 3) {
							beans.setItem("2");
							beans.setItem_Show("收益");
						}
						accountTypeList.add(beans);
					}
				}
				break;

			case R.id.id_account_type:
				accountTypeBean = (CommonItemBean) data
						.getSerializableExtra("data");
				LoggerUtil.debug("**********  值为 *****  ：",
						accountTypeBean.getItem_Show());
				// 交易类型
				id_account_type
						.setSelectItemView("交易类型",
								(accountTypeBean != null) ? accountTypeBean
										.getItem_Show() : "");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// The progress dialog is hidden for every message, and every case returns true.
		ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {
		case KUAHANG_REMIT_CONDITION_QUERY_OK:
			break;
		case KUAHANG_REMIT_CONDITION_QUERY_ERROR:
			// On error both lists are emptied, so the pickers have nothing to offer until the
			// lists are filled again.
			this.clearDataList();
			DialogCenter.showMessageDialogWithAlert(this,
					((ResponseInfo) msg.obj).toString());
			return true;
		default:
			break;
		}
		return true;
	}

	/**
	 * 清空交易状态和交易类型列表数据
	 */
	public void clearDataList() {
		if ((protocolSTTList != null) && !protocolSTTList.isEmpty()) {
			protocolSTTList.clear();
		}
		if ((accountTypeList != null) && !accountTypeList.isEmpty()) {
			accountTypeList.clear();
		}
	}

	/**
	 * 设置或取消开始日期显示
	 */
	public void showOrHideStartTimeWheel() {
		// Before the start wheel is toggled, an open end wheel is closed, which writes its pick
		// into the end text. Because at most one flag is true, the nested call does not come back
		// here.
		if (isEndTimeShowed) {
			/**
			 * 结束日期滚动可见则将其隐藏。
			 */
			showOrHideEndTimeWheel();
		}
		/**
		 * 开始日滚动控件初始化，首次值为起始时间范围。
		 */
		View startTimeWheel = (View) findViewById(R.id.start_time_wheel);
		if (isStartTimeShowed) {
			/**
			 * 开始日期滚动可见则将其隐藏。
			 */
			String sStartTime = "";
			// Closing copies the wheel's selected date into the start text, which confirm later
			// reads and checks.
			if (mStartTimeScollViewUtil != null) {
				sStartTime = mStartTimeScollViewUtil.getSelectedDate();
				defaultStartTime.setText(sStartTime);
			}
			startTimeWheel.setVisibility(View.GONE);
			isStartTimeShowed = false;
		} else {
			/**
			 * 开始日期滚动不可见则将其显示。
			 */
			if (mStartTimeScollViewUtil == null) {
				// Built from the current text on first show; later shows call setDate with that
				// text instead.
				mStartTimeScollViewUtil = new DatePicker2(this,
						startTimeWheel, defaultStartTime.getText().toString(),
						defaultStartTime);
			} else {
				mStartTimeScollViewUtil.setDate(startTimeWheel, defaultStartTime
						.getText().toString());
			}
			startTimeWheel.setVisibility(View.VISIBLE);
			isStartTimeShowed = true;
		}
	}

	/**
	 * 设置或取消结束日期显示
	 */
	public void showOrHideEndTimeWheel() {
		if (isStartTimeShowed) {
			/**
			 * 开始日期滚动可见则将其隐藏。
			 */
			showOrHideStartTimeWheel();
		}
		/**
		 * 结束日滚动控件初始化，首次值为结束时间范围。
		 */
		View endTimeWheel = (View) findViewById(R.id.end_time_wheel);
		if (isEndTimeShowed) {
			/**
			 * 结束日期滚动可见则将其隐藏。
			 */
			String sEndTime = "";
			if (mEndTimescollViewUtil != null) {
				sEndTime = mEndTimescollViewUtil.getSelectedDate();
				// end_time_text is the same view already held in defaultEndTime.
				TextView textView = (TextView) findViewById(R.id.end_time_text);
				textView.setText(sEndTime);
			}
			endTimeWheel.setVisibility(View.GONE);
			isEndTimeShowed = false;
		} else {
			/**
			 * 结束日期滚动不可见则将其显示。
			 */
			if (mEndTimescollViewUtil == null) {
				mEndTimescollViewUtil = new DatePicker2(this,
						endTimeWheel, defaultEndTime.getText().toString(),
						defaultEndTime);

			} else {
				mEndTimescollViewUtil.setDate(endTimeWheel, defaultEndTime
						.getText().toString());
			}
			endTimeWheel.setVisibility(View.VISIBLE);
			isEndTimeShowed = true;
		}
	}

	/**
	 * 初始化交易状态和交易类型列表
	 */

	public void kuahangRemitConditionQuery(Context context, Handler handler,
			boolean isMsgBodyAnalysis, Map<String, String> paraMap) {
		// The two state items are appended without clearing the list first, so each call adds
		// another pair; the type list, in contrast, is cleared and rebuilt.
		CommonItemBean beansstatus;
		for (int i = 0; i < 2; i++) {
			// 交易状态
			beansstatus = new CommonItemBean();
			if (i == 0) {
				beansstatus.setItem("0");
				beansstatus.setItem_Show("已完成");
			}
			if (i == 1) {
				beansstatus.setItem("1");
				beansstatus.setItem_Show("在途");
			}
			protocolSTTList.add(beansstatus);
		}
		if ((accountTypeList != null) && !accountTypeList.isEmpty()) {
			accountTypeList.clear();
		}
		for (int i = 0; i < 4; i++) {
			// 交易类型
			beansstatus = new CommonItemBean();
			if (i == 0) {
				beansstatus.setItem("A");
				beansstatus.setItem_Show("全部");
			}
			if (i == 1) {
				beansstatus.setItem("0");
				beansstatus.setItem_Show("转入");
			}
			if (i == 2) {
				beansstatus.setItem("1");
				beansstatus.setItem_Show("转出");
			}
			if (i == 3) {
				beansstatus.setItem("2");
				beansstatus.setItem_Show("收益");
			}
			accountTypeList.add(beansstatus);
		}
	}

}
