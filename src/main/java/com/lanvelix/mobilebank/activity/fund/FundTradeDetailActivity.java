/*
 * Shows a sliding filter panel where the user picks a fund company, a trade type and a fund name,
 * then passes that filter to a pending task. On creation it reads ACCNO and TRANSTYPE from the
 * JSON "data" extra and fetches the company list on a background pool. The trade-type list is
 * fetched only on the first tap of its row. Both fetches fill shared lists and report back through
 * Handler messages, which bussnessHandlerMassage turns into picker launches or error dialogs.
 * Pickers are started for result with their row's view id as the request code, and
 * onActivityResult stores the bean each one returns.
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

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SelectItemView;
import com.lanvelix.newmobilebank.bean.CompanyBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.TradeTypeBean;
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

public class FundTradeDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 交易类型
	 */
	private static final int QUERY_TRADE_TYPE_ERROR = 1;
	/**
	 * Message codes for the trade-type fetch; the company fetch uses the literal codes 85 and 86
	 * instead, and the values here do not collide with those.
	 */
	private static final int QUERY_TRADE_TYPE_OK = 2;
	private static final String data = "data";
	static DateWheelPicker scollViewUtil;
	private SelectItemView fundCompany;
	private SelectItemView tradeType;
	
	/**
	 * Current selections; null means nothing picked yet, which confirm sends as an empty code.
	 */
	private CompanyBean companyBean;
	private TradeTypeBean tradeTypeBean;
	/**
	 * Filled by the background fetches. Index 0 is always the "不限" entry with an empty code once a
	 * fetch succeeds.
	 */
	ArrayList<CompanyBean>  companyList = new ArrayList<CompanyBean>();
	ArrayList<TradeTypeBean>  tradeTypeList  = new ArrayList<TradeTypeBean>();
    private MyCommonButton confirm_btn;
    private EditText fundName;
    /**
     * The out animation slides the panel away when a picker opens, and the in animation slides it
     * back on return or on a trade-type error.
     */
    Animation in;
    Animation out;
    /**
     * Taken from the launch extra in initUI and sent as ACCNO and QUERYTYPE in the company query;
     * both stay null when the extra is absent.
     */
    String accno;
    String querytype; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_trade_detail_activity);
		in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		// Fill-after keeps the panel at its end position instead of snapping back when either
		// animation finishes.
		out.setFillAfter(true);
		in.setFillAfter(true);
		initUI();
		// Runs after initUI so that accno and querytype are already parsed when the request is
		// built.
		queryFundCompanyRequest(this, defaultHandler, true, null);
	}
	
	
	@Override
	protected void initUI() {
		
		fundName = (EditText) findViewById(R.id.et_newFundName);
		// Any touch outside the panel closes the activity without handing a result to the task.
		findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				
				return false;
			}
		});
		confirm_btn	= (MyCommonButton) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
		fundCompany	= (SelectItemView) findViewById(R.id.fundCompany);
		fundCompany.setSelectItemView("基金公司", "不限");
		tradeType	= (SelectItemView) findViewById(R.id.tradeType);
		tradeType.setSelectItemView("交易类型", "不限");
		fundCompany.setOnClickListener(this);
		tradeType.setOnClickListener(this);
		
		// A malformed JSON extra is only printed, leaving accno and querytype null.
		String dataJson = getIntent().getStringExtra(data);
		if(dataJson!=null){
			try {
				JSONObject js = new JSONObject(dataJson);
				accno =	js.optString("ACCNO");
				querytype =	js.optString("TRANSTYPE");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void viewClickListener(View view) {
		// The out animation plays on every click, including confirm, before the click is
		// dispatched by id.
		findViewById(R.id.sliding_menu).startAnimation(out);
		
		Intent intent =new Intent();
		switch (view.getId()) {
		case R.id.confirm_btn:
			
			// The filter is delivered only if a task is still registered under the temporary id.
			// In every case the activity then finishes.
			if (Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId())!=null) {
       		 	Map<String, String> requestDataMap = new HashMap<String, String>();
       		 	
       		 	//基金公司代码
       		 	requestDataMap.put("TACODE", companyBean!=null?companyBean.getCompanyId():"");
       		 	
        		//交易类型
       		 	requestDataMap.put("TRANSCODE", tradeTypeBean!=null?tradeTypeBean.getTradeType():"");
       		 	
				//基金名称
       		 	requestDataMap.put("PRDNAME", fundName.getText().toString()!=null?fundName.getText().toString():"");
				
					try {
						JSONObject reqData = ServiceRequestManager.getRequestData(requestDataMap);
						JSONObject data = new JSONObject();
						data.put("data",reqData);
						// The task receives {"data": requestData}. The entry is removed right
						// after, so a second confirm cannot deliver twice.
						Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()).success(data);
						Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
					} catch (JSONException e) {
						LoggerUtil.exception(e);
					}
				}
			
			finish();
			
			break;
		case R.id.fundCompany:

			// The current company id is passed as "select" so the picker can mark it. The view id
			// doubles as the request code matched in onActivityResult.
			intent.setClass(this, CompanyListActivity.class);
			intent.putExtra("data", companyList);
			intent.putExtra("title", "< 基金公司");
			if(companyBean!=null){
				intent.putExtra("select", companyBean.getCompanyId());
			}
			startActivityForResult(intent, R.id.fundCompany);

			break;
		case R.id.tradeType:
			// An empty list means trade types were never loaded or the last load failed. After a
			// success the list holds at least the "不限" entry, so later taps open the picker
			// without refetching.
			if (tradeTypeList.size() == 0) {
				requestDataForTradeType();
			} else {
				intent.setClass(this, TradeTypeListActivity.class);
				intent.putExtra("data", tradeTypeList);
				intent.putExtra("title", "< 交易类型");
				if(tradeTypeBean!=null){
					intent.putExtra("select", tradeTypeBean.getTradeType());
				}
				startActivityForResult(intent, R.id.tradeType);
			}
			break;
			
		default:
			break;
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		findViewById(R.id.sliding_menu).startAnimation(in);
		// A cancelled picker keeps the previous selection.
		if(RESULT_OK==resultCode){
			// Request codes are the row view ids used in viewClickListener. A picker result
			// replaces the bean and the row's displayed text.
			switch (requestCode) {
			//处理基金公司名称
			case R.id.fundCompany:
				companyBean	= (CompanyBean) data.getSerializableExtra("data");
				fundCompany.setSelectItemView("基金公司", companyBean.getCompanyCN());
				break;
				
			//处理交易类型列表
			case R.id.tradeType:
				tradeTypeBean	= (TradeTypeBean) data.getSerializableExtra("data");
				tradeType.setSelectItemView("交易类型", tradeTypeBean.getTradeType_Show());
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// Every message here ends a request, so the progress dialog is hidden first.
		ProgressDialogCreater.hideProgressDialog();
		Intent intent = null;
		switch (msg.what) {
		// 85 is the company fetch success; the list is already filled, so nothing more is needed.
		// 86 is its failure, carrying a ResponseInfo with the message.
		case 85:
			break;
		case 86:
			clearDataList();
			DialogCenter.showMessageDialogWithAlert(FundTradeDetailActivity.this, ((ResponseInfo) msg.obj).toString());
			break;
		//处理交易类型
		case QUERY_TRADE_TYPE_OK:
			// Same launch as the tap path in viewClickListener, run once the list has just been
			// filled.
			intent = new Intent(this, TradeTypeListActivity.class);
			intent.putExtra("data", tradeTypeList);
			intent.putExtra("title", "< 交易类型");
			if (tradeTypeBean != null) {
				intent.putExtra("select", tradeTypeBean.getTradeType());
			}
			startActivityForResult(intent, R.id.tradeType);
			break;
		case QUERY_TRADE_TYPE_ERROR:
			// Brings the panel back because the click that triggered the fetch had already slid it
			// out.
			findViewById(R.id.sliding_menu).startAnimation(in);
			if(null != tradeTypeList && !tradeTypeList.isEmpty())
				tradeTypeList.clear();
			DialogCenter.showMessageDialogWithAlert(FundTradeDetailActivity.this, ((ResponseInfo) msg.obj).toString());
			break;

		}
		return true;
	}
	/**
	 * 查询基金公司列表请求
	 * @param context
	 * @param handler
	 * @param isShowProgress
	 * @param requestDataMap
	 */
	public void queryFundCompanyRequest(final Context context, final Handler handler, final boolean isShowProgress, final Map<String, String> requestDataMap) {
		if (isShowProgress) {
			ProgressDialogCreater.showProgressDialog(context, "", null, false);
		}
		// On the long pool, the list is cleared before parsing. Success sends 85, and any other
		// outcome falls through to 86.
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				ResponseInfo responseInfo = new ResponseInfo();
				try {
					JSONObject reqData = ServiceRequestManager.getRequestData(requestDataMap);
					JSONObject response = null;
					
					// With a null value, JSONObject.put removes the key, so a missing launch extra
					// leaves these fields out of the request.
					reqData.put("QUERYTYPE", querytype);	
					
					reqData.put("ACCNO", accno);
					
					LoggerUtil.debug("wlh", "queryFundProductRequest  request   --> "+reqData.toString(4));
					response = FrameworkManager.request(reqData, "PEMBFCPL");
					LoggerUtil.debug("wlh", "queryFundProductRequest  response --> "+response);
					JSONArray jsonArray = null;
					//清空包含的所有数据
					clearDataList();
						
					// On failure the list stays empty, because it was cleared before this check.
					responseInfo = FrameworkManager.getResponseInfo(response);
					if (responseInfo.isSuccsess()) {
						
						if (response.has("resultList")) {
							jsonArray = response.getJSONArray("resultList");
							LoggerUtil.debug("  jsonArray  长度 --> ", jsonArray.length() + "");
							// Example: a resultList of 3 companies yields 4 entries, with "不限" and
							// an empty id first so the user can drop the filter.
							CompanyBean bean = new CompanyBean();
							bean.setCompanyCN("不限");
							bean.setCompanyId("");
							companyList.add(bean);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								CompanyBean companyBean = new CompanyBean(); 
								companyBean.setCompanyCN(Util.getjsonObj(jsonObject, "TASHORTNAME"));
								//基金公司id
								companyBean.setCompanyId(Util.getjsonObj(jsonObject, "taCode"));
								companyList.add(companyBean);
							}
						} 
						// The return skips the failure message below. A response with no
						// resultList still counts as success, with an empty list.
						handler.obtainMessage(85).sendToTarget();
						return;
					} else {
						responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
					}
				} catch (Exception e) {
					LoggerUtil.debug("   queryFundProductRequest  异常     "+e);
				}
				// Reached on a failed response or any exception. After an exception the
				// ResponseInfo may hold no message.
				handler.obtainMessage(86, responseInfo).sendToTarget();
			}
		});
	}
	

	/**
	 * 查询交易类型
	 */
	private void requestDataForTradeType() {
		// Fetches the trade-type dictionary on the short pool. Its messages go through
		// defaultHandler to bussnessHandlerMassage.
		ProgressDialogCreater.showProgressDialog(this);
		ThreadManager.getShortPool().execute(new Runnable() {
			@Override
			public void run() {
				JSONObject reqData = new JSONObject();
				ResponseInfo responseInfo = new ResponseInfo();
				try {
					reqData.put("PARACODE", "TRANSCODEUP");
					JSONObject response = FrameworkManager.request(reqData, "GETDICDT");
					// Cleared before parsing so a refetch never appends to older entries.
					if(null != tradeTypeList && !tradeTypeList.isEmpty())
						tradeTypeList.clear();
					responseInfo = FrameworkManager.getResponseInfo(response);
					if (responseInfo.isSuccsess()) {
						// Like the company list, it starts with a "不限" entry whose empty code
						// means no trade-type filter.
						TradeTypeBean typeBean = new TradeTypeBean();
						typeBean.setTradeType_Show("不限");
						typeBean.setTradeType("");
						tradeTypeList.add(typeBean);
						JSONArray jsonArray = response.optJSONArray("resultList");
						// A missing resultList leaves only the "不限" entry, and the picker still
						// opens.
						for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							TradeTypeBean tradeTypeBean = new TradeTypeBean();
							tradeTypeBean.setTradeType_Show(Util.getjsonObj(jsonObject, "DISC"));
							tradeTypeBean.setTradeType(Util.getjsonObj(jsonObject, "CODE"));
							tradeTypeList.add(tradeTypeBean);
						}
						defaultHandler.sendEmptyMessage(QUERY_TRADE_TYPE_OK);
						return;
					} else {
						responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
					}
				} catch (JSONException e) {
					responseInfo.setRetMsg(e.getMessage());
				}
				// Reached on a failed response or a JSON error. Either way the ResponseInfo
				// carries the message shown in the dialog.
				defaultHandler.obtainMessage(QUERY_TRADE_TYPE_ERROR, responseInfo).sendToTarget();
			}
		});
	}
	/**
	 * Also called on the 86 failure path so the picker never shows a stale company list.
	 */
	public void clearDataList() {
		if(null != companyList && !companyList.isEmpty())
			companyList.clear();
	}
}
