/*
 * Shows the filter screen for other-bank remittance queries and hands the chosen filters back to a
 * waiting task callback. onCreate binds the views and starts a background request that fills the
 * protocol-status and account-type option lists. The worker thread reports back through a handler
 * message that bussnessHandlerMassage consumes. Tapping a status or account-type row opens
 * CommonItemListActivity with the matching list, and the picked bean comes back in
 * onActivityResult. Confirm checks the date range, builds the parameter map and passes it to the
 * callback stored under the current temp task id, then closes the screen.
 */
package com.lanvelix.mobilebank.activity.transferaccount;

import android.app.Activity;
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
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DatePicker2;
import com.lanvelix.newmobilebank.ui.view.timewheel.DateWheelPicker;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他行汇款查询条件页面
 */
public class KuahangRemitActivity extends BaseActivity implements
		View.OnClickListener {

	private MyCommonButton confirm_btn;

	/** 查询条件 */
	private SelectItemView id_query_condition;
	/** 查询类型 他行签约授权支付协议 */
	private SelectItemView id_query_type;
	/** 协议状态 */
	private SelectItemView id_treaty_state;
	/** 账号类型 全部 */
	private SelectItemView id_account_type;

	private TextView defaultStartTime, defaultEndTime;
	private RelativeLayout start_time_layout, end_time_layout;

	private ArrayAdapter<String> adapter;

	private int currencySelect = 0;

	/**
	 * Picked beans stay null until the user chooses from the list screen; confirm then falls back
	 * to "01"/"正常" and "03"/"全部", which match the labels set in initUI.
	 */
	private CommonItemBean protocolSTTBean, accountTypeBean;

	  private static final String data = "data";
	/**
	 * What codes the worker thread posts to the handler; bussnessHandlerMassage switches on them
	 * to tell success from failure.
	 */
	public static final int KUAHANG_REMIT_CONDITION_QUERY_OK = 85;
	public static final int KUAHANG_REMIT_CONDITION_QUERY_ERROR = 86;
	static DateWheelPicker  scollViewUtil;
	/**
	 * Visibility flags for the two date wheels; the showOrHide methods close one wheel before
	 * opening the other, so at most one is true at a time.
	 */
	private boolean isStartTimeShowed = false;
	private boolean isEndTimeShowed = false;

	/**
	 * Slide animations for the sliding_menu view: out plays when leaving for a list picker or
	 * confirming, in plays on return.
	 */
	Animation in, out;

	/** 查询条件中:协议状态 列表 */
	ArrayList<CommonItemBean> protocolSTTList = new ArrayList<CommonItemBean>();
	/** 查询条件中:账号类型 列表 */
	ArrayList<CommonItemBean> accountTypeList = new ArrayList<CommonItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kuahang_shiftto_activity);

		in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		// setFillAfter keeps sliding_menu in the end state of each animation instead of snapping
		// back once it finishes.
		out.setFillAfter(true);
		in.setFillAfter(true);

		// Views are bound before the query starts; the progress dialog opened by the query is
		// hidden later in bussnessHandlerMassage.
		initUI();
		/** 获取查询条件 */
		kuahangRemitConditionQuery(this, defaultHandler, true, null);

	}

	/** 初始化页面 */
	@Override
	protected void initUI() {
		View emptySpace = findViewById(R.id.empty_space);

		emptySpace.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the empty area closes the screen without applying filters; returning
				// false leaves the touch unconsumed.
				finish();
				return false;
			}
		});
		confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);

		id_query_condition = (SelectItemView) findViewById(R.id.id_query_condition);
		id_query_condition.setSelectItemView("查询条件", "");
		id_query_condition.setArrowsVisible(View.GONE);

		id_query_type = (SelectItemView) findViewById(R.id.id_query_type);
		id_query_type.setSelectItemView("查询类型", "他行签约授权支付协议");
		id_query_type.setArrowsVisible(View.INVISIBLE);

		id_treaty_state = (SelectItemView) findViewById(R.id.id_treaty_state);
		id_treaty_state.setSelectItemView("协议状态", "正常");

		id_account_type = (SelectItemView) findViewById(R.id.id_account_type);
		id_account_type.setSelectItemView("账号类型", "全部");

		id_query_type.setOnClickListener(this);
		id_treaty_state.setOnClickListener(this);
		id_account_type.setOnClickListener(this);

		defaultStartTime = (TextView) findViewById(R.id.start_time_text);
		defaultEndTime = (TextView) findViewById(R.id.end_time_text);
		start_time_layout = (RelativeLayout) findViewById(R.id.start_time_layout);
		end_time_layout = (RelativeLayout) findViewById(R.id.end_time_layout);
		start_time_layout.setOnClickListener(this);
		end_time_layout.setOnClickListener(this);
		
		
		// Default range is the last 30 days: the start is shifted by -30 on Calendar.DATE, and the
		// end uses a zero shift, which gives today.
		String start_date = DatePicker2.getShiftedDate(Calendar.DATE, -30);
		defaultStartTime.setText(start_date);

		String end_date = DatePicker2.getShiftedDate(0, 0);
		defaultEndTime.setText(end_date);
		
		String currentDate = DatePicker2.getShiftedDate(0,0);
		
		// setDateRange is static on DatePicker2, so the range it sets, with today as the first
		// argument and null as the second, is not tied to either picker instance.
		DatePicker2.setDateRange(currentDate, null);
		
	}

	/** 按钮点击处理 */
	@Override
	public void viewClickListener(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.confirm_btn:
			// 起始日期 SIGNBEGDATE
			// 结束日期 SIGNENDDATE
			// 协议状态 PROTOCOLSTT
			// 账号类型 ACCTYPE

			if (DatePicker2.isNotAfter(defaultStartTime.getText()
					.toString(), defaultEndTime.getText().toString())) {

				
				Map<String, String> paramMap = null;
				
				// Filters are delivered only if a task callback is registered for the current temp
				// task id; otherwise the click does nothing and the screen stays open.
				if(Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()) != null){
					findViewById(R.id.sliding_menu).startAnimation(out);
					paramMap = new HashMap<String, String>();
					
					
					// Each filter is sent as a code plus a matching _Show display text, so the
					// receiver gets both the value and its label.
					paramMap.put("PROTOCOLSTT",
							protocolSTTBean != null ? protocolSTTBean.getItem()
									: "01");
					paramMap.put("PROTOCOLSTT_Show",
							protocolSTTBean != null ? protocolSTTBean
									.getItem_Show() : "正常");// 协议状态值

					paramMap.put("ACCTYPE",
							accountTypeBean != null ? accountTypeBean.getItem()
									: "03");
					paramMap.put("ACCTYPE_Show",
							accountTypeBean != null ? accountTypeBean
									.getItem_Show() : "全部");// 账号类型值

					// Dates go out exactly as shown in the text views; these texts are updated
					// when a date wheel closes.
					paramMap.put("SIGNBEGDATE",
							defaultStartTime.getText().toString());
					paramMap.put("SIGNENDDATE", defaultEndTime.getText()
							.toString());
					JSONObject jsObject;
					try {
						jsObject = ServiceRequestManager
								.getRequestData(paramMap);

						LoggerUtil

								.debug(

										"********* JSONObject data ： ", jsObject

												.toString());
						// The request payload is wrapped under a "data" key before it is handed to
						// the callback's success method.
						JSONObject jsObj = new JSONObject();
						jsObj.put("data", jsObject);
						Parameters
								.taskMap
								.get(ResponseBundle.getInstance().getTempTaskId())
								.success(jsObj);

						// Removing the entry means the callback is invoked once; a second confirm
						// would find no task and do nothing.
						Parameters
								.taskMap
								.remove(ResponseBundle.getInstance().getTempTaskId());

					} catch (JSONException e) {
						// If building the JSON fails, success is not called and the task entry is
						// not removed, but the screen still finishes below.
						LoggerUtil.exception(e);
					}

					finish();
				}

			} else {
				// Reached when the start date is later than the end date; no parameters are sent.
				DialogCenter.showMessageDialogWithAlert(this, "起始日期不能晚于结束日期。");
			}
			break;

		case R.id.start_time_layout:
			// Clicks are ignored while the wheel is still updating, so a half-scrolled value is
			// not read back into the text view.
			if (mStartTimeScollViewUtil != null
					&& mStartTimeScollViewUtil.isUpdating()) {
				return;
			}
			this.showOrHideStartTimeWheel();
			break;
		case R.id.end_time_layout:
			if (mEndTimescollViewUtil != null
					&& mEndTimescollViewUtil.isUpdating()) {
				return;
			}
			this.showOrHideEndTimeWheel();
			break;

		case R.id.id_treaty_state:
			findViewById(R.id.sliding_menu).startAnimation(out);
			intent.setClass(this, com.lanvelix.mobilebank.activity.transferaccount.CommonItemListActivity.class);
			// The option list and the current selection code go to the list screen; the request
			// code is the row's view id, which onActivityResult matches.
			intent.putExtra("data", protocolSTTList);
			intent.putExtra("title", "＜　 协议状态");
			if (protocolSTTBean != null) {
				intent.putExtra("select", protocolSTTBean.getItem());
			}
			startActivityForResult(intent, R.id.id_treaty_state);
			break;

		case R.id.id_account_type:
			findViewById(R.id.sliding_menu).startAnimation(out);
			intent.setClass(this, com.lanvelix.mobilebank.activity.transferaccount.CommonItemListActivity.class);
			intent.putExtra("data", accountTypeList);
			intent.putExtra("title", "＜　账号类型");
			if (accountTypeBean != null) {
				intent.putExtra("select", accountTypeBean.getItem());
			}
			startActivityForResult(intent, R.id.id_account_type);
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The slide-in animation plays on every return, even a cancelled one, undoing the
		// slide-out started before the list screen opened.
		findViewById(R.id.sliding_menu).startAnimation(in);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case R.id.id_treaty_state:
				// The picked item comes back as a serializable "data" extra; the row label is then
				// updated to its display text.
				protocolSTTBean = (CommonItemBean) data.getSerializableExtra("data");
				LoggerUtil.debug("**********  值为 *****  ：",
						protocolSTTBean.getItem_Show());
				id_treaty_state.setSelectItemView("协议状态", protocolSTTBean != null ? protocolSTTBean.getItem_Show() : "");
				break;
			case R.id.id_account_type:
				accountTypeBean = (CommonItemBean) data.getSerializableExtra("data");
				LoggerUtil.debug("**********  值为 *****  ：",
						accountTypeBean.getItem_Show());
				id_account_type.setSelectItemView("账号类型", accountTypeBean != null ? accountTypeBean.getItem_Show() : "");
			default:
				break;
			}
		}
	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {

		// The progress dialog is hidden for every message, whether or not the query succeeded.
		ProgressDialogCreater.hideProgressDialog();

		switch (msg.what) {
		case KUAHANG_REMIT_CONDITION_QUERY_OK:
			break;
		case KUAHANG_REMIT_CONDITION_QUERY_ERROR:
			// On failure both option lists are emptied, so the list screens open with no entries.
			// The alert text is the ResponseInfo's toString.
			clearDataList();
			ResponseInfo response = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(this, response.toString());
			break;
		}
		return true;
	}

	/**
	 * Called from the worker thread before parsing and from the UI thread on error; it empties
	 * both option lists in place.
	 */
	public void clearDataList() {

		if (protocolSTTList != null && !protocolSTTList.isEmpty()) {
			protocolSTTList.clear();
		}

		if (accountTypeList != null && !accountTypeList.isEmpty()) {

			accountTypeList.clear();
		}

	}

	public void showOrHideStartTimeWheel() {
		// Opening or closing the start wheel first closes an open end wheel, which also commits
		// the end wheel's selected date.
		if (isEndTimeShowed) {
			this.showOrHideEndTimeWheel();
		}
		
		View view = findViewById(R.id.start_time_wheel);

		// Closing the wheel writes its selected date into the start text view, then hides the
		// wheel.
		if (isStartTimeShowed) {
			if (mStartTimeScollViewUtil != null) {
				String date = mStartTimeScollViewUtil.getSelectedDate();
				defaultStartTime.setText(date);
			}
			view.setVisibility(View.GONE);
			isStartTimeShowed = false;
		} else {
			// The picker is created once and reused; when reopened it is reset to the current
			// text, so the text view decides the starting date.
			if (mStartTimeScollViewUtil == null) {
				mStartTimeScollViewUtil = new DatePicker2(this, view,
						defaultStartTime.getText().toString(), defaultStartTime);
			} else {
				mStartTimeScollViewUtil.setDate(view, defaultStartTime.getText()
						.toString());
			}
			view.setVisibility(View.VISIBLE);
			isStartTimeShowed = true;
		}
	}
	
	private DatePicker2 mStartTimeScollViewUtil;
	private DatePicker2 mEndTimescollViewUtil;
	
	public void showOrHideEndTimeWheel() {
		if (isStartTimeShowed) {
			this.showOrHideStartTimeWheel();
		}
		
		View view = findViewById(R.id.end_time_wheel);

		if (isEndTimeShowed) {
			if(mEndTimescollViewUtil!=null) {
				// end_time_text is the same view held in defaultEndTime, so the chosen end date
				// lands where confirm reads it.
				String date = mEndTimescollViewUtil.getSelectedDate();
					((TextView) findViewById(R.id.end_time_text))
							.setText(date);
			}
			view.setVisibility(View.GONE);
			isEndTimeShowed = false;
		} else {
			if (mEndTimescollViewUtil == null) {
				mEndTimescollViewUtil = new DatePicker2(this, view, defaultEndTime
						.getText().toString(), defaultEndTime);
			} else {
				mEndTimescollViewUtil.setDate(view, defaultEndTime.getText()
						.toString());
			}
			
			

			view.setVisibility(View.VISIBLE);
			isEndTimeShowed = true;
		}
	}

	/**
	 * 获取汇款查询页面默认条目
	 * 
	 * @param map
	 * @param handler
	 */
	public void kuahangRemitConditionQuery(final Context context,
			final Handler handler, boolean isProShow,
			final Map<String, String> map) {
		// isProShow controls only the progress dialog; the handler still gets an OK or ERROR
		// message either way.
		if (isProShow) {
			ProgressDialogCreater.showProgressDialog(context);
		}
		// Network and parsing run on the long-task pool; results reach the UI thread only through
		// handler messages.
		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {

				// 返回的响应信息
				ResponseInfo mResponseInfo = new ResponseInfo();
				try {
					JSONObject requestData = ServiceRequestManager
							.getRequestData(map);
					LoggerUtil
							.debug("fyg",
									"kuahangRemitConditionQuery  request   --> "
											+ requestData.toString(4));
					// Sends the request to FrameworkManager under the "PEMBTYQY" code and returns
					// the whole response object for parsing below.
					JSONObject object = FrameworkManager.request(requestData,
							"PEMBTYQY");
					LoggerUtil.debug("fyg",
							"kuahangRemitConditionQuery  response --> "
									+ object);
					
					// 解析前先清空数据
					clearDataList();
					mResponseInfo = FrameworkManager.getResponseInfo(object);

					if (mResponseInfo.isSuccsess()) {
						if (object.has("protocolSTTList")) {
							JSONArray jsArray = object
									.getJSONArray("protocolSTTList");
							LoggerUtil.debug("  jsonArray  长度 --> ",
									jsArray.length() + "");
							for (int i = 0; i < jsArray.length(); i++) {
								JSONObject jsObj = jsArray.getJSONObject(i);
								CommonItemBean item = new CommonItemBean();
								item.setItem(Util.getjsonObj(jsObj,
										"PROTOCOLSTT"));
								item.setItem_Show(Util.getjsonObj(jsObj,
										"PROTOCOLSTT_Show"));
								protocolSTTList.add(item);
							}
							// 协议状态末尾追加一条空值并且显示为全部
							if (protocolSTTList.size() >= 0) {
								CommonItemBean item = new CommonItemBean();
								item.setItem("");
								item.setItem_Show("全部");
								protocolSTTList.add(item);
							}
						}

						if (object.has("accountTypeList")) {
							JSONArray jsArray1 = object
									.getJSONArray("accountTypeList");
							LoggerUtil.debug("  jsonArray  长度 --> ",
									jsArray1.length() + "");
							for (int i = 0; i < jsArray1.length(); i++) {
								JSONObject jsObj1 = jsArray1
										.getJSONObject(i);
								CommonItemBean item1 = new CommonItemBean();
								item1.setItem(Util.getjsonObj(jsObj1,
										"ACCTYPE"));
								item1.setItem_Show(Util.getjsonObj(jsObj1,
										"ACCTYPE_Show"));
								accountTypeList.add(item1);
							}
							// 账号类型末尾追加一条03并且显示为全部
							if (accountTypeList.size() >= 0) {
								CommonItemBean item1 = new CommonItemBean();
								item1.setItem("03");
								item1.setItem_Show("全部");
								accountTypeList.add(item1);
							}
						}

						handler.obtainMessage(
								KUAHANG_REMIT_CONDITION_QUERY_OK)
								.sendToTarget();
						// Returning here skips the error message posted at the end of run.
						return;
					} else {
						// On a failed response the message text is taken from the response object
						// and sent with the error code.
						mResponseInfo.setRetMsg(ResponseMsgParseUtil
								.getErrMsg(object));
					}
				} catch (Exception e) {
					// Any exception, including JSON parsing of a malformed list, is only logged;
					// control falls through to post the error with whatever ResponseInfo was built
					// so far.
					LoggerUtil.debug("   queryFundProductRequest  异常     " + e);
				}
				handler.obtainMessage(KUAHANG_REMIT_CONDITION_QUERY_ERROR,
						mResponseInfo).sendToTarget();
			}
		});
	}
	
	private static final int DELAYTIME = -1;

}
