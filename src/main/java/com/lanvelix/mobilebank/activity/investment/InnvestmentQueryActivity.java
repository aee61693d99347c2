/*
 * Collects the filters for an investment-advisor product query on a sliding panel and hands them
 * back to whoever registered a pending task. In onCreate, a background PEMBFICQ request fills the
 * term, status, income-type and currency lists, and the incoming intent supplies the sales area
 * and product-type list. Each selector opens a picker activity whose request code is the
 * selector's view id, so onActivityResult can route the picked bean back to the field and label it
 * belongs to. Currency and risk-level lists are fetched on first tap through a GETDICDT dictionary
 * request, and the result returns through the handler to jumpToChildActivity. Confirm packs every
 * choice into request data and passes it to the task stored under the temporary task id.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanvelix.mobilebank.activity.fund.FundTypeListActivity;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.bean.Area;
import com.lanvelix.newmobilebank.bean.CurrencyBean;
import com.lanvelix.newmobilebank.bean.DeadlineBean;
import com.lanvelix.newmobilebank.bean.FundStateBean;
import com.lanvelix.newmobilebank.bean.FundTypeBean;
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
import com.lanvelix.newmobilebank.ui.DetailResultListActivity;
import com.lanvelix.newmobilebank.ui.DetailResultListActivity.Entry;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资顾问查询条件页面
 * */
public class InnvestmentQueryActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key that onCreate reads for the JSON carrying the preset area and product
	 * types.
	 */
	private static final String data = "data";

	/**
	 * Handler codes for the dictionary request in requestDataForServer; they are kept apart from
	 * 85 and 86, which the condition request in investQueryConditionRequest uses.
	 */
	private static final int SUCCESS_GET_DATA = 1;
	private static final int FAILE_GET_DATA = 0;

	private MyCommonButton confirm_btn;// 确定按钮

	private SelectItemView id_area;//销售地区
	private SelectItemView id_query_condition;//查询条件
	private SelectItemView id_deadline;// 期限
	private SelectItemView id_state;// 状态
	private SelectItemView id_type;// 收益类型
	private SelectItemView id_product_type;// 产品类型
	private SelectItemView id_money_type;// 币种
	private SelectItemView id_fxlevel;// 风险等级

	private FundTypeBean fundTypeBean;// 收益类型
	private FundStateBean fundStateBean;// 状态
	private DeadlineBean deadlineBean;// 期限
	private Area selectedArea;// 城市

	/**
	 * Picked entries for the three dictionary-backed selectors. initData creates the defaults, and
	 * onActivityResult replaces them with the entry the picker returns; confirm reads their name
	 * field.
	 */
	private DetailResultListActivity.Entry<?> productType;// 产品类型
	private DetailResultListActivity.Entry<?> moneyType;// 币种
	private DetailResultListActivity.Entry<?> fxlevel;// 风险等级

	/**
	 * Filled on a worker thread by investQueryConditionRequest and read on the main thread once
	 * message 85 arrives; clearDataList empties them before each parse.
	 */
	ArrayList<CurrencyBean> currencyList = new ArrayList<CurrencyBean>();// 币种列表
	ArrayList<DeadlineBean> deadlineList = new ArrayList<DeadlineBean>();// 期限列表
	ArrayList<FundStateBean> fundStateList = new ArrayList<FundStateBean>();// 状态列表
	ArrayList<FundTypeBean> fundIncomeTypeList = new ArrayList<FundTypeBean>(); // 收益类型列表
	/**
	 * Dictionary-backed lists. The product-type list is filled only from the intent JSON; the
	 * currency and risk-level lists are filled lazily by requestDataForServer and are never
	 * cleared.
	 */
	ArrayList<DetailResultListActivity.Entry<?>> productTypeList = new ArrayList<DetailResultListActivity.Entry<?>>();
	ArrayList<DetailResultListActivity.Entry<?>> moneyTypeList = new ArrayList<DetailResultListActivity.Entry<?>>();
	ArrayList<DetailResultListActivity.Entry<?>> fxLevelList = new ArrayList<DetailResultListActivity.Entry<?>>();

	/**
	 * Chosen before any dictionary request or jump: 0 = product type, 1 = currency, 2 = risk
	 * level. Both requestDataForServer, on its worker thread, and jumpToChildActivity read it to
	 * pick the list.
	 */
	int clickType;// 点击类型：产品类型，币种，风险等级

	/**
	 * Slide animations for the sliding_menu view: out plays when a picker opens and in plays when
	 * any picker returns; fillAfter keeps the panel at the end position.
	 */
	Animation in;
	Animation out;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_query_condition_activity);
		in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		out.setFillAfter(true);
		in.setFillAfter(true);

		// initUI has to run first, because initProductTypeList writes the area label into id_area.
		initUI();

		// Fires the condition request on the long pool while initData continues on the main
		// thread; the reply arrives as message 85 or 86 in bussnessHandlerMassage.
		investQueryConditionRequest(InnvestmentQueryActivity.this,
				defaultHandler, true, null);
		initData();

	}

	/**
	 * Creates the default 不限 entries, so confirm and jumpToChildActivity have an entry to read
	 * before the user picks anything.
	 */
	private void initData() {
		productType = new Entry<String>();
		productType.setValueNegative("不限");

		moneyType = new Entry<String>();
		moneyType.setValueNegative("不限");

		fxlevel = new Entry<String>();
		fxlevel.setValueNegative("不限");

		initProductTypeList();
	}

	/**
	 * Parses the optional JSON extra. AREANAME/AREANO become the preselected area, and the prdType
	 * array is parsed on its CODE and DISC fields into productTypeList. Malformed JSON is only
	 * printed, which leaves the area label unset and the list empty.
	 */
	private void initProductTypeList() {

		String dataJson = getIntent().getStringExtra(data);
		if (!TextUtils.isEmpty(dataJson)) {
			JSONObject resp;
			try {
				resp = new JSONObject(dataJson);

				String name = resp.optString("AREANAME");
				String no = resp.optString("AREANO");

				// An area is kept only when its name is non-empty. Otherwise selectedArea stays
				// null and the label shows 全国.
				if (!TextUtils.isEmpty(name)) {
					selectedArea = new Area();
					selectedArea.setAREANM(name);

					selectedArea.setAREANO(no);
				}
				// When no extra is given or its JSON is malformed, this whole block is skipped,
				// and id_area keeps whatever text the layout gives it.
				if (selectedArea != null) {
					id_area.setSelectItemView("销售地区",
							selectedArea.getAREANM());
				} else {
					id_area.setSelectItemView("销售地区", "全国");
				}
				JSONArray jsonArray = resp.optJSONArray("prdType");//投顾查询条件中的产品类型
				if (jsonArray != null) {
					DetailResultListActivity.EntryParser.parseJsonArray(
							jsonArray, "CODE", "DISC", productTypeList);
					
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void initUI() {

		// Touching the empty area outside the panel closes the screen; returning false lets the
		// touch event continue.
		findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);

		id_area = (SelectItemView) findViewById(R.id.id_area);//销售地区
		
		id_query_condition = (SelectItemView) findViewById(R.id.id_query_condition);//查询条件
		// 查询条件 is only a header row: its arrow is hidden and it gets no click listener.
		id_query_condition.setSelectItemView("查询条件", "");
		id_query_condition.setArrowsVisible(View.GONE);

		id_deadline = (SelectItemView) findViewById(R.id.id_deadline);// 期限
		id_deadline.setSelectItemView("期限", "不限");

		id_state = (SelectItemView) findViewById(R.id.id_state);// 状态
		id_state.setSelectItemView("状态", "不限");

		id_type = (SelectItemView) findViewById(R.id.id_type);// 收益类型
		id_type.setSelectItemView("收益类型", "不限");

		id_product_type = (SelectItemView) findViewById(R.id.id_product_type);// 产品类型
		id_product_type.setSelectItemView("产品类型", "不限");

		id_money_type = (SelectItemView) findViewById(R.id.id_money_type);// 币种
		id_money_type.setSelectItemView("币种", "不限");

		id_fxlevel = (SelectItemView) findViewById(R.id.id_fxlevel);// 风险等级
		id_fxlevel.setSelectItemView("风险等级", "不限");

		id_deadline.setOnClickListener(this);
		id_state.setOnClickListener(this);
		id_type.setOnClickListener(this);
		id_area.setOnClickListener(this);

		id_product_type.setOnClickListener(this);
		id_money_type.setOnClickListener(this);
		id_fxlevel.setOnClickListener(this);
	}

	/**
	 * Sends GETDICDT with PARACODE = type on the short pool and appends each CODE/DISC pair as a
	 * new entry to the list chosen by clickType. Success posts SUCCESS_GET_DATA, which opens the
	 * picker; a failed response or a JSONException posts FAILE_GET_DATA with the message.
	 */
	private void requestDataForServer(final String type) {
		ProgressDialogCreater.showProgressDialog(InnvestmentQueryActivity.this);
		ThreadManager.getShortPool().execute(new Runnable() {

			@Override
			public void run() {
				JSONObject reqMsg = new JSONObject();
				JSONArray jsonArray = null;
				ResponseInfo respinfo = new ResponseInfo();
				try {
					reqMsg.put("PARACODE", type);
					JSONObject json = FrameworkManager.request(reqMsg,
							"GETDICDT");
					respinfo = FrameworkManager.getResponseInfo(json);
					if (respinfo.isSuccsess()) {
						jsonArray = json.optJSONArray("resultList");
						JSONObject jo = null;
						Entry<String> bean = null;
						int jsonArrayLength = jsonArray.length();
						List<DetailResultListActivity.Entry<?>> list = null;
						// An empty resultList leaves list null, so nothing is added, yet
						// SUCCESS_GET_DATA is still sent and the picker opens on the list as it
						// was.
						if (jsonArrayLength > 0) {
							switch (clickType) {
							case 0:// 产品类型
								list = productTypeList;
								break;
							case 1:// 币种
								list = moneyTypeList;
								break;
							case 2:// 风险等级
								list = fxLevelList;
								break;
							}
						}
						for (int i = 0; i < jsonArrayLength; i++) {
							jo = jsonArray.optJSONObject(i);
							if (jo != null) {
								bean = new Entry<String>();
								bean.name = jo.optString("CODE");
								bean.label = jo.optString("DISC");
								if (list != null)
									list.add(bean);
							}
						}
						defaultHandler.sendEmptyMessage(SUCCESS_GET_DATA);
						return;
					}
					respinfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(json));
					defaultHandler.obtainMessage(FAILE_GET_DATA, respinfo)
							.sendToTarget();
					return;
				} catch (JSONException e) {
					respinfo.setRetMsg(e.getMessage());
				}
				// Reached only after a JSONException; respinfo then carries the exception message.
				Message message = defaultHandler.obtainMessage(
						FAILE_GET_DATA, respinfo);
				message.sendToTarget();
			}
		});
	}

	@Override
	public void viewClickListener(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.confirm_btn:

			// Params are built and delivered only while a task is registered under the temporary
			// task id. The screen finishes either way.
			if(Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()) != null){
			Map<String, String> params = new HashMap<String, String>();

			// Unpicked term, status and income type are sent as empty strings; the three entry
			// fields always send their current entry's name.
			params.put("PRDDEADLINE", deadlineBean != null ? deadlineBean
					.getTimeLimit() : "");// 期限
			params.put("PRDSTT", fundStateBean != null ? fundStateBean
					.getStatus() : "");// 状态
			params.put("PRINCIPALFLAG", fundTypeBean != null ? fundTypeBean
					.getFundType() : ""); // 收益类型
			params.put("CURRTYPEWHERE", moneyType.name);// 币种
			params.put("PRDTYPEFLAG", productType.name);// 产品类型
			params.put("PRODUCTRISK", fxlevel.name);// 风险等级
			if (selectedArea != null) {
				params.put("AREANO", selectedArea.getAREANO());
				params.put("AREANAME", selectedArea.getAREANM());
			} else {
				params.put("AREANO", "");
				params.put("AREANAME", "");
			}

			try {
				JSONObject object = ServiceRequestManager.getRequestData(params);
				JSONObject jsonobj=new JSONObject();
				// The callback gets {"data": requestData}. The task is removed after success, so a
				// second delivery to the same id cannot happen.
				jsonobj.put("data", object);
				String tmptaskID=ResponseBundle.getInstance().getTempTaskId();
				if(!TextUtils.isEmpty(tmptaskID))
				{
					Parameters.taskMap.get(tmptaskID).success(jsonobj);
					Parameters.taskMap.remove(tmptaskID);
					LoggerUtil.debug("----------ssssssssssss---------：",tmptaskID);
				}	
				
			} catch (JSONException e) {
				LoggerUtil.exception(e);
			}
			}
			finish();

			break;
		case R.id.id_deadline:// 期限
			// The view id doubles as the request code, which onActivityResult switches on. The
			// current value goes as "select" so the picker can mark it.
			findViewById(R.id.sliding_menu).startAnimation(out);
			intent.setClass(InnvestmentQueryActivity.this,
					DeadlineListActivity.class);
			intent.putExtra("data", deadlineList);
			intent.putExtra("title", "< 期限");
			if (deadlineBean != null) {
				intent.putExtra("select", deadlineBean.getTimeLimit());
			}
			startActivityForResult(intent, R.id.id_deadline);
			break;

		case R.id.id_state:// 状态
			findViewById(R.id.sliding_menu).startAnimation(out);
			intent.setClass(InnvestmentQueryActivity.this,
					FundStateListActivity.class);
			intent.putExtra("data", fundStateList);
			intent.putExtra("title", "< 状态");
			if (fundStateBean != null) {
				intent.putExtra("select", fundStateBean.getStatus());
			}
			startActivityForResult(intent, R.id.id_state);
			break;

		case R.id.id_type:// 收益类型
			findViewById(R.id.sliding_menu).startAnimation(out);
			intent.setClass(InnvestmentQueryActivity.this,
					FundTypeListActivity.class);
			intent.putExtra("data", fundIncomeTypeList);
			intent.putExtra("title", "< 收益类型");
			if (fundTypeBean != null) {
				intent.putExtra("select", fundTypeBean.getFundType());
			}
			startActivityForResult(intent, R.id.id_type);
			break;

		case R.id.id_area:// 销售地区
			findViewById(R.id.sliding_menu).startAnimation(out);
			intent.setClass(InnvestmentQueryActivity.this,
					FundAreaListActivity.class);
			intent.putExtra("title", "< 选择城市");
			if (selectedArea != null) {
				intent.putExtra("select", selectedArea.getAREANM());
			}
			startActivityForResult(intent, R.id.id_area);
			break;

		// Product types come only from the intent JSON; with an empty list this tap does nothing,
		// since there is no server fallback.
		case R.id.id_product_type:// 产品类型
			clickType = 0;
			if (productTypeList.size() != 0) {
				jumpToChildActivity();
			}
			break;
		// The first tap fetches the dictionary and opens the picker once it arrives; later taps
		// reuse the cached list.
		case R.id.id_money_type:// 币种
			clickType = 1;
			if (moneyTypeList.size() == 0) {
				requestDataForServer("currTypeWhere");// 请求币种
			} else {
				jumpToChildActivity();
			}
			break;
		case R.id.id_fxlevel:// 风险等级
			clickType = 2;
			if (fxLevelList.size() == 0) {
				requestDataForServer("riskLevelName");
			} else {
				jumpToChildActivity();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Slides the panel back in whatever the result, which pairs with the out animation each
		// picker launch plays.
		findViewById(R.id.sliding_menu).startAnimation(in);
		// A cancelled picker leaves the earlier selection and its label as they were.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case R.id.id_deadline:
				deadlineBean = (DeadlineBean) data.getSerializableExtra("data");
				id_deadline.setSelectItemView("期限",
						deadlineBean.getTimeLimit_Show());
				break;
			case R.id.id_type:
				fundTypeBean = (FundTypeBean) data
						.getSerializableExtra("data");
				id_type.setSelectItemView("收益类型",
						fundTypeBean.getFundType_Show());
				break;
			case R.id.id_area:
				// The area comes back as a Parcelable, unlike the other pickers, which return
				// Serializable beans.
				selectedArea = (Area) data.getParcelableExtra("data");
				id_area.setSelectItemView("销售地区", selectedArea.getAREANM());
				break;
			case R.id.id_state:
				fundStateBean = (FundStateBean) data
						.getSerializableExtra("data");
				id_state.setSelectItemView("状态",
						fundStateBean.getStatus_Show());
				break;

			case R.id.id_product_type:
				productType = (Entry<?>) data.getSerializableExtra("data");
				id_product_type.setSelectItemView("产品类型", productType.label);
				break;
			case R.id.id_money_type:
				moneyType = (Entry<?>) data.getSerializableExtra("data");
				id_money_type.setSelectItemView("币种", moneyType.label);
				break;
			case R.id.id_fxlevel:
				fxlevel = (Entry<?>) data.getSerializableExtra("data");
				id_fxlevel.setSelectItemView("风险等级", fxlevel.label);
				break;
			}
		}

	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {

		// Every message ends the progress dialog, whichever of the two background requests sent
		// it.
		ProgressDialogCreater.hideProgressDialog();

		switch (msg.what) {
		case 85:// 查询条件请求成功

			break;

		// On a failed condition request, any partly parsed lists are cleared, so the pickers never
		// show half a response.
		case 86:// 查询条件请求失败
			clearDataList();
			DialogCenter.showMessageDialogWithAlert(InnvestmentQueryActivity.this,
					((ResponseInfo) msg.obj).toString());
			break;

		// Dictionary data for the tapped selector is now cached; open the picker for the current
		// clickType.
		case SUCCESS_GET_DATA:
			jumpToChildActivity();
			break;
		case FAILE_GET_DATA:

			DialogCenter.showMessageDialogWithAlert(InnvestmentQueryActivity.this,
					((ResponseInfo) msg.obj).toString());
			break;

		}

		return true;
	}

	/**
	 * 跳转到子activity
	 */
	private void jumpToChildActivity() {

		findViewById(R.id.sliding_menu).startAnimation(out);
		Intent intent = new Intent(this, DetailResultListActivity.class);

		switch (clickType) {
		case 0:
			intent.putExtra("data", productTypeList);
			intent.putExtra("title", "< 产品类型");
			if (productType != null) {
				intent.putExtra("selected", productType.value);
			}
			startActivityForResult(intent, R.id.id_product_type);
			break;
		case 1:
			intent.putExtra("data", moneyTypeList);
			intent.putExtra("title", "< 币种");
			if (moneyType != null) {
				intent.putExtra("selected", moneyType.value);
			}
			startActivityForResult(intent, R.id.id_money_type);
			break;
		case 2:
			intent.putExtra("data", fxLevelList);
			intent.putExtra("title", "< 风险等级");
			if (fxlevel != null) {
				intent.putExtra("selected", fxlevel.value);
			}
			startActivityForResult(intent, R.id.id_fxlevel);
			break;
		}

	}

	/**
	 * 投资顾问查询条件请求
	 */
	public void investQueryConditionRequest(final Context context,
			final Handler handler, boolean isWaitingPage,
			final Map<String, String> params) {
		// The blocking progress dialog is shown here, on the caller's thread, before the work goes
		// to the pool.
		if (isWaitingPage) {
			ProgressDialogCreater.showProgressDialog(context, "", null, false);
		}

		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {

				ResponseInfo restinfo = new ResponseInfo();
				try {
					// params may be null, as in the call from onCreate; the request is then built
					// by ServiceRequestManager alone.
					JSONObject jsonbj = ServiceRequestManager
							.getRequestData(params);

					LoggerUtil.debug("fyg",
							"queryFundProductRequest  request   --> "
									+ jsonbj.toString(4));

					JSONObject responseJson = FrameworkManager.request(jsonbj,
							"PEMBFICQ");
					LoggerUtil.debug("fyg",
							"queryFundProductRequest  response --> "
									+ responseJson);

					// Lists are emptied before the parse, so a repeated request replaces the
					// earlier data rather than adding to it.
					clearDataList();
					restinfo = FrameworkManager.getResponseInfo(responseJson);
					if (restinfo.isSuccsess()) {
						// Each of the four arrays is optional: a missing key leaves its list
						// empty. getJSONArray and getJSONObject throw on a wrong type, which drops
						// to the catch below.
						if (responseJson.has("currTypeList")) {
							JSONArray jsonArray = responseJson
									.getJSONArray("currTypeList");
							LoggerUtil.debug(
									"  jsonArray  长度 --> ",
									jsonArray.length() + "");
							JSONObject currTypeItem = null;

							for (int i = 0; i < jsonArray.length(); i++) {
								currTypeItem = jsonArray.getJSONObject(i);
								CurrencyBean currencyBean = new CurrencyBean();
								currencyBean
										.setCurrType(Util.getjsonObj(
												currTypeItem, "currType"));
								currencyBean
										.setCurrType_Show(Util.getjsonObj(
												currTypeItem,
												"currType_Show"));

								currencyList.add(currencyBean);
							}
						}

						if (responseJson.has("timeLimitList")) {
							JSONArray jsonArray = responseJson
									.getJSONArray("timeLimitList");
							LoggerUtil.debug(
									"  jsonArray  长度 --> ",
									jsonArray.length() + "");
							JSONObject timeLimitItem = null;

							for (int i = 0; i < jsonArray.length(); i++) {
								DeadlineBean deadlineBean = new DeadlineBean();
								timeLimitItem = jsonArray.getJSONObject(i);
								deadlineBean.setTimeLimit(Util.getjsonObj(
										timeLimitItem, "timeLimit"));
								deadlineBean
										.setTimeLimit_Show(Util.getjsonObj(
												timeLimitItem,
												"timeLimit_Show"));
								deadlineList.add(deadlineBean);
							}
						}

						if (responseJson.has("statusList")) {
							JSONArray jsonArray = responseJson
									.getJSONArray("statusList");
							LoggerUtil.debug(
									"  jsonArray  长度 --> ",
									jsonArray.length() + "");
							JSONObject statusItem = null;

							for (int i = 0; i < jsonArray.length(); i++) {
								FundStateBean fundStateBean = new FundStateBean();
								statusItem = jsonArray.getJSONObject(i);
								fundStateBean.setStatus(Util.getjsonObj(
										statusItem, "status"));
								fundStateBean.setStatus_Show(Util.getjsonObj(
										statusItem, "status_Show"));
								fundStateList.add(fundStateBean);
							}
						}

						if (responseJson.has("typeList")) {
							JSONArray jsonArray = responseJson
									.getJSONArray("typeList");
							LoggerUtil.debug(
									"  jsonArray  长度 --> ",
									jsonArray.length() + "");
							JSONObject typeItem = null;

							for (int i = 0; i < jsonArray.length(); i++) {
								FundTypeBean fundTypeBean = new FundTypeBean();
								typeItem = jsonArray.getJSONObject(i);
								fundTypeBean.setFundType(Util.getjsonObj(
										typeItem, "type"));
								fundTypeBean.setFundType_Show(Util.getjsonObj(
										typeItem, "type_Show"));
								fundIncomeTypeList.add(fundTypeBean);
							}
						}

						// Message 85 carries no payload; the lists have already been filled in
						// place.
						handler.obtainMessage(85).sendToTarget();

						return;
					} else {
						restinfo.setRetMsg(ResponseMsgParseUtil
								.getErrMsg(responseJson));
					}

				} catch (Exception e) {
					LoggerUtil.debug("   queryFundProductRequest  异常     " + e);
				}
				// Also reached when the server reports failure; restinfo then carries the parsed
				// error message.
				handler.obtainMessage(86, restinfo).sendToTarget();
			}
		});
	}

	/**
	 * Only the four lists from the condition request are cleared; the dictionary-backed entry
	 * lists keep their cache.
	 */
	public void clearDataList() {
		if (currencyList != null && !currencyList.isEmpty()) {
			currencyList.clear();

		}

		if (deadlineList != null && !deadlineList.isEmpty()) {
			deadlineList.clear();

		}
		if (fundStateList != null && !fundStateList.isEmpty()) {
			fundStateList.clear();

		}
		if (fundIncomeTypeList != null && !fundIncomeTypeList.isEmpty()) {
			fundIncomeTypeList.clear();
		}
	}

	@Override
	protected void onDestroy() {

		// The city list is static on FundAreaListActivity, so it is emptied and dropped here;
		// otherwise it would outlive this screen.
		if (FundAreaListActivity.cityList != null) {
			FundAreaListActivity.cityList.clear();
			FundAreaListActivity.cityList = null;
		}
		super.onDestroy();
	}
}
