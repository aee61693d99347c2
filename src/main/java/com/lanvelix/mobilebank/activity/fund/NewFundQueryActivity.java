/*
 * Lets the user pick fund query filters (fund type, fund company, risk level, a name and an "only
 * purchasable" switch) and hands them to a waiting callback. On start it reads an optional JSON
 * "fundType" extra to preset the type and fill the risk list, builds the views, then fetches the
 * company and type lists on a background pool and reports through a Handler. Each selector row
 * opens a picker activity for a result, using the row's view id as the request code. The confirm
 * button passes the chosen filters as JSON to the callback stored in Parameters.taskMap under the
 * temp task id. Picking the open-account company while logged out opens login, and a shared flag
 * lets onResume restore that choice afterwards.
 */
package com.lanvelix.mobilebank.activity.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.bean.CompanyBean;
import com.lanvelix.newmobilebank.bean.FundTypeBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.RiskLevelBean;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.timewheel.DateWheelPicker;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFundQueryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key for the lists sent to each picker; pickers send their result back under the same
	 * "data" key.
	 */
	private static final String data = "data";

	private SelectItemView fundType;
	private EditText fundName;
	private SelectItemView fundCompany;
	private SelectItemView riskLevel;
	private MyCommonButton confirm_btn;
	static DateWheelPicker scollViewUtil;
	private CompanyBean companyBean;
	private FundTypeBean fundTypeBean;
	private RiskLevelBean riskLevelBean;
	/**
	 * The out animation plays on the sliding menu when a picker opens, and the in animation plays
	 * when a result comes back.
	 */
	Animation in;
	Animation out;

	// 是否只显示可购买的基金
	boolean status = false;
	// 定义一个combox map 用来存储基金属性
	Map<String, String> fundTypeMap = new HashMap<String, String>();
	// 基金公司参数列表
	ArrayList<CompanyBean> companyList = new ArrayList<CompanyBean>();
	// 风险等级列表
	private ArrayList<RiskLevelBean> riskList = new ArrayList<RiskLevelBean>();
	// 基金类型查询结果的保存地
	ArrayList<FundTypeBean> fundTypeList = new ArrayList<FundTypeBean>();
	// 基金类型fundType
	private String fundTypeDefult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_fund_query_activity);
		in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		// Fill-after keeps the menu at the animation's end position; without it the view would
		// snap back once the animation finished.
		out.setFillAfter(true);
		in.setFillAfter(true);

		// 基金属性
		fundTypeMap.put("0", "货币基金");
		fundTypeMap.put("1", "股票基金");
		fundTypeMap.put("2", "指数基金");
		fundTypeMap.put("3", "债券基金");
		fundTypeMap.put("8", "混合基金");
		fundTypeMap.put("9", "其他基金");

		// 根据上层是否有传向过来的 fundType的来判断是否要为基金类型附默认值
		if (this.getIntent().getStringExtra("fundType") != null
				&& !this.getIntent().getStringExtra("fundType").equals("")) {
			// The extra is a JSON string such as
			// {"fundType":"3","FDRISKLEVEL":[{"DISC":"…","CODE":"…"}]}, which gives fundTypeDefult
			// "3" and one risk bean. If "fundType" is missing, getString throws, the catch block
			// runs, and the risk array is never read.
			try {
				// 基金类型
				fundTypeDefult = new JSONObject(this.getIntent().getStringExtra("fundType")).getString("fundType");
				// 基金风险等级
				JSONArray jsonArrayRisk = new JSONObject(this.getIntent().getStringExtra("fundType"))
						.optJSONArray("FDRISKLEVEL");
				if (riskList != null && !riskList.isEmpty()) {
					// 清空所有的数据
					riskList.clear();
				}
				// optJSONArray returns null when FDRISKLEVEL is absent, so the null check in the
				// loop condition stops the loop at once. riskList is filled only here; the server
				// query never fills it.
				for (int i = 0; jsonArrayRisk != null && i < jsonArrayRisk.length(); i++) {
					JSONObject o = jsonArrayRisk.getJSONObject(i);
					RiskLevelBean risk = new RiskLevelBean();
					risk.setRiskLevel_Show(Util.getjsonObj(o, "DISC"));
					risk.setRiskLevel(Util.getjsonObj(o, "CODE"));
					riskList.add(risk);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// initUI must run after fundTypeDefult is parsed because it reads that value to label the
		// type row; the query then runs with a null filter map.
		initUI();
		// 查询操作，查询页面的一些参数
		queryFundProductRequest(this, defaultHandler, true, null);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initUI() {
		View emptySpace = findViewById(R.id.empty_space);

		// Touching the empty area outside the panel closes the screen; returning false leaves the
		// event unconsumed.
		emptySpace.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		fundName = (EditText) findViewById(R.id.et_newFundName);
		confirm_btn = (MyCommonButton) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
		fundCompany = (SelectItemView) findViewById(R.id.fundCompany);
		fundCompany.setSelectItemView("基金公司", "不限");
		riskLevel = (SelectItemView) findViewById(R.id.riskLevel);
		riskLevel.setSelectItemView("风险等级", "不限");
		fundType = (SelectItemView) findViewById(R.id.fundType);
		// A preset code is shown by its label, for example "1" gives "股票基金"; a code missing from
		// the map yields a null label.
		fundType.setSelectItemView("基金类型", "".equals(fundTypeDefult) ? "不限" : fundTypeMap.get(fundTypeDefult));

		fundCompany.setOnClickListener(this);
		riskLevel.setOnClickListener(this);
		fundType.setOnClickListener(this);

		// 开关按钮关联的内容
		final TextView tv_show_type = (TextView) findViewById(R.id.tv_show_type);
		final TextView switch_button = (TextView) findViewById(R.id.switch_button);
		// Toggles the text, the switch image and status; confirm later sends status as STATUS "1"
		// or "".
		switch_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (status) {
					tv_show_type.setText("显示全部");
					switch_button.setBackgroundResource(R.drawable.switch_off);
					status = false;
				} else {
					tv_show_type.setText("只显示可购买");
					switch_button.setBackgroundResource(R.drawable.switch_on);
					status = true;
				}
			}
		});
	}

	@Override
	public void viewClickListener(View v) {
		// The out animation starts for every routed click, including confirm and unmatched ids.
		findViewById(R.id.sliding_menu).startAnimation(out);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.fundCompany:// 基金公司
			intent.setClass(this, CompanyListActivity.class);
			// The current selection is sent as "select" so the picker can mark it: companies and
			// risk levels send an id, but the fund type row sends the label from fundTypeMap.
			intent.putExtra(data, companyList);
			intent.putExtra("title", "< 基金公司");
			if (companyBean != null) {
				intent.putExtra("select", companyBean.getCompanyId());
			}
			startActivityForResult(intent, R.id.fundCompany);
			break;
		case R.id.riskLevel:// 风险等级
			intent.setClass(this, RiskLevelActivity.class);
			intent.putExtra(data, riskList);
			intent.putExtra("title", "< 风险等级");
			if (riskLevelBean != null) {
				intent.putExtra("select", riskLevelBean.getRiskLevel());
			}
			startActivityForResult(intent, R.id.riskLevel);
			break;
		case R.id.fundType:// 基金类型
			intent.setClass(this, FundTypeListActivity.class);
			intent.putExtra(data, fundTypeList);
			intent.putExtra("title", "< 基金类型");
			intent.putExtra("select", "".equals(fundTypeDefult) ? "" : fundTypeMap.get(fundTypeDefult));
			startActivityForResult(intent, R.id.fundType);
			break;

		case R.id.confirm_btn:// 点击查询按钮
			// 查询的实际实现
		
			if (Parameters.taskMap.get(ResponseBundle.getInstance()
					.getTempTaskId()) != null){
				Map<String, String> map2 = new HashMap<String, String>();
				// QUERYTYPE takes the picker's choice first, then the preset code, then "". For
				// example, a preset "3" with no picker choice sends "3".
				map2.put("QUERYTYPE", (fundTypeBean != null ?  fundTypeBean.getFundType(): ("".equals(fundTypeDefult) ? "" : fundTypeDefult)));
				map2.put("TANAME", (companyBean != null ? companyBean.getCompanyId() : ""));
				map2.put("RISKLEVEL", (riskLevelBean != null ? riskLevelBean.getRiskLevel() : ""));
				// STATUS is "1" only when the switch is on. PRDNAME is the raw text, since
				// toString on the editable text is never null.
				map2.put("STATUS", (status == true ? "1" : ""));
				map2.put("PRDNAME", (fundName.getText().toString() != null ? fundName.getText().toString() : ""));
				JSONObject jo;
				try {
					jo = ServiceRequestManager.getRequestData(map2);
					JSONObject jo2 = new JSONObject();
					// The request map is wrapped under "data". The callback is removed right after
					// success so it fires at most once.
					jo2.put("data", jo);
					Parameters.taskMap.get(ResponseBundle.getInstance()
							.getTempTaskId()).success(jo2);
					Parameters.taskMap.remove(ResponseBundle.getInstance()
							.getTempTaskId());
				} catch (JSONException e) {
					LoggerUtil.exception(e);
				}
			}
			// Runs whether or not a callback was found, so confirm always closes the screen.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出框最后的结果
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		findViewById(R.id.sliding_menu).startAnimation(in);
		// A cancelled picker leaves the earlier selection untouched, although the in animation
		// still plays.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {

			case R.id.fundCompany:// 基金公司
				// The data parameter hides the class constant, but the literal key matches it.
				// This code expects the picker to return a bean when the result is RESULT_OK.
				companyBean = (CompanyBean) data.getSerializableExtra("data");
				// 如果没有登录不显示已开户基金，如果显示，则跳转到登录界面
				if (!FrameworkManager.userIsLogin()) {
					// When logged out, choosing the open-account entry resets the company to
					// "不限"/"", sets the shared flag and starts login in a new task. onResume reads
					// that flag when the screen comes back.
					if (companyBean.getCompanyCN().equals("已开户基金公司")) {
						Parameters.opencompanyloginpage = true;
						companyBean = new CompanyBean();
						companyBean.setCompanyCN("不限");
						companyBean.setCompanyId("");
						Intent intent = new Intent(this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}

				}
				fundCompany.setSelectItemView("基金公司", companyBean.getCompanyCN());
				break;
			case R.id.riskLevel:// 风险等级
				riskLevelBean = (RiskLevelBean) data.getSerializableExtra("data");
				riskLevel.setSelectItemView("风险等级", riskLevelBean.getRiskLevel_Show());
				break;
			case R.id.fundType:// 基金类型
				// 基金类型参数
				fundTypeBean = (FundTypeBean) data.getSerializableExtra("data");
				fundType.setSelectItemView("基金类型", fundTypeBean.getFundType_Show());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 开户公司选择要不要登录
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 如果登录成功过后，自动回到开户公司中去，
		if (FrameworkManager.userIsLogin() && Parameters.opencompanyloginpage) {
			Parameters.opencompanyloginpage = false;
			companyBean = new CompanyBean();
			companyBean.setCompanyCN("已开户基金公司");
			companyBean.setCompanyId("1");
			fundCompany.setSelectItemView("基金公司", companyBean.getCompanyCN());
		}
	}

	/**
	 * 重写父类
	 */
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// The progress dialog is hidden for every message, including codes this switch ignores.
		ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {
		// QUERY_FUND_PRODUCT_OK means the lists are already filled; nothing more is needed here.
		case ServiceRequestManager.QUERY_FUND_PRODUCT_OK:
			break;
		case ServiceRequestManager.QUERY_FUND_PRODUCT_ERROR:
			// 基金产品查询失败
			clearDataList();
			DialogCenter.showMessageDialogWithAlert(this, ((ResponseInfo) msg.obj).toString());
			break;
		default:
			break;
		}
		return true;

	}

	/**
	 * 后台查询基金公司和基金类型列表，结果通过handler通知
	 */
	@SuppressWarnings("static-access")
	public void queryFundProductRequest(final Context context, final Handler handler,
 boolean showWaitingDialog,
			final Map<String, String> map) {

		// Runs the PEMBFQCQ request on the long pool, fills companyList and fundTypeList, then
		// posts QUERY_FUND_PRODUCT_OK on success or QUERY_FUND_PRODUCT_ERROR with the ResponseInfo
		// otherwise.
		if (showWaitingDialog) {
			ProgressDialogCreater.showProgressDialog(context, "", null, false);
		}
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info = new ResponseInfo();
				try {
					JSONObject requestJson = ServiceRequestManager.getRequestData(map);
					LoggerUtil.debug("fundquery", "queryFundProductRequest  request   --> " + requestJson.toString(4));
					JSONObject responseJson = FrameworkManager.request(requestJson, "PEMBFQCQ");
					LoggerUtil.debug("fundquery", "queryFundProductRequest  response --> " + responseJson);
					// 清空所有的list数组
					clearDataList();
					info = FrameworkManager.getResponseInfo(responseJson);

					if (info.isSuccsess()) {
						// 通过key值判断响应结果是否为空
						if (responseJson.has("companyList")) {
							JSONArray jsonArray = responseJson.getJSONArray("companyList");
							LoggerUtil.debug("  jsonArray  长度 --> ", jsonArray.length() + "");
							// Two fixed entries come first: "不限" with id "" (no filter) and
							// "已开户基金公司" with id "1". If the server returns three companies, the
							// list holds five.
							CompanyBean companyBean = new CompanyBean();
							companyBean.setCompanyCN("不限");
							companyBean.setCompanyId("");
							companyList.add(companyBean);

							CompanyBean companyBean01 = new CompanyBean();
							companyBean01.setCompanyCN("已开户基金公司");
							companyBean01.setCompanyId("1");
							companyList.add(companyBean01);
											
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject o = jsonArray.getJSONObject(i);
								companyBean = new CompanyBean();
								companyBean.setCompanyCN(Util.getjsonObj(o, "companyCN"));
								companyBean.setCompanyId(Util.getjsonObj(o, "companyId"));
								companyBean.setOpenAccountFlag(Util.getjsonObj(o, "openAccountFlag"));

								companyList.add(companyBean);
							}
						}

						// 基金类型码对应的值
						if (responseJson.has("fundTypeList")) {
							// The leading "不限" entry has an empty code, which becomes QUERYTYPE ""
							// at confirm.
							FundTypeBean ft = new FundTypeBean();

							ft.setFundType("");
							ft.setFundType_Show("不限");
							fundTypeList.add(ft);

							JSONArray jsonArray = responseJson.getJSONArray("fundTypeList");
							LoggerUtil.debug("  jsonArray  长度 --> ", jsonArray.length() + "");
							for (int i = 0; i < jsonArray.length(); i++) {
								FundTypeBean fund = new FundTypeBean();
								JSONObject o = jsonArray.getJSONObject(i);
								// 生成可选择的表格list
								fundTypeMap.put(Util.getjsonObj(o, "fundType"), Util.getjsonObj(o, "fundType_Show"));
								fund.setFundType(Util.getjsonObj(o, "fundType"));
								fund.setFundType_Show(Util.getjsonObj(o, "fundType_Show"));
								fundTypeList.add(fund);
							}
						}
						// Returning here skips the error message at the end of run.
						handler.obtainMessage(ServiceRequestManager.QUERY_FUND_PRODUCT_OK).sendToTarget();
						return;
					}
					// A failed response keeps its parsed ResponseInfo and gets the error text. If
					// an exception occurs, info holds whatever was set before the throw.
					info.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseJson));
				} catch (Exception e) {
					LoggerUtil.debug("   queryFundProductRequest  异常     " + e);
				}

				// Both failure paths end here and carry info to the handler.
				handler.obtainMessage(ServiceRequestManager.QUERY_FUND_PRODUCT_ERROR, info).sendToTarget();
			}

		});

	}

	// 将 list中的数据都清空
	public void clearDataList() {
		// Only the company and type lists are cleared; risk levels from the intent extra survive a
		// failed query.
		if (companyList != null && !companyList.isEmpty()) {
			// 清空原始list的数据
			companyList.clear();

		}
		if (fundTypeList != null && !fundTypeList.isEmpty()) {
			fundTypeList.clear();

		}
	}

}
