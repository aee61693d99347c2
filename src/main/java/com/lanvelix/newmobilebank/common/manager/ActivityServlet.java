/*
 * Routes requests from JavaScript web pages to native work chosen by the "act" parameter: opening
 * pages by intent, setting up the host page's top-right button through the shared ResponseBundle,
 * sharing, analytics, menu updates, chart control and calls to a separate HCE app over a bound
 * AIDL service. handleRequest registers each task in Parameters.taskMap. It then either answers
 * the task at once with a {"data": ...} object and removes it, or passes its id on so a page or
 * listener answers later. HCE branches first call checkServiceBind to bind and wait for mService,
 * and bindJSWebview must run before any branch that uses mContext.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.a.a.tracker.EventTracker;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.common.util.AppInfo;
import com.lanvelix.cbframework.common.util.Base64Util;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.servlet.CBJSWebviewAware;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;
import com.lanvelix.hce.aidl.hceInterface;
import com.lanvelix.mobilebank.activity.account.EaccBankActivity;
import com.lanvelix.mobilebank.activity.account.ElectronAccountYzActivity;
import com.lanvelix.mobilebank.activity.account.ElectronAccountYzActivity;
import com.lanvelix.mobilebank.activity.fund.FundTypeSelectActivity;
import com.lanvelix.mobilebank.activity.fund.OPenPDFActivity;
import com.lanvelix.mobilebank.activity.investment.Calendar_Alert_Activty;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.activity.login.OverseaShoutCutTransferUtil;
import com.lanvelix.mobilebank.activity.login.ShortCutTransferUtil;
import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.mobilebank.activity.setting.SettingCloseGesturePwdActivity;
import com.lanvelix.mobilebank.activity.setting.SettingOpenGesturePwdActivity;
import com.lanvelix.mobilebank.activity.setting.SettingSetGesturePwdActivity;
import com.lanvelix.mobilebank.activity.transferaccount.KuahangRemitActivity;
import com.lanvelix.mobilebank.megvii.activity.ReadyActivity;
import com.lanvelix.mobilebank.megvii.util.SharedUtil;
import com.lanvelix.newmobilebank.bean.BtnFinishEvent;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PageNameParseUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.SafeIdentityUtils;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.common.util.callback.CallBackTask;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;
import com.lanvelix.newmobilebank.common.util.callback.ResponseListener;
import com.lanvelix.newmobilebank.common.util.callback.TransferListener;
import com.lanvelix.newmobilebank.common.widget.CBCommonAlert;
import com.lanvelix.newmobilebank.common.widget.SimpleAlertDialog;
import com.lanvelix.newmobilebank.map.BaiduMapMarkerActivity;
import com.lanvelix.newmobilebank.ui.AddFirstLevelFastMenuActivity;
import com.lanvelix.newmobilebank.ui.BankAndCardActivity;
import com.lanvelix.newmobilebank.ui.BankCardActivity;
import com.lanvelix.newmobilebank.ui.CBMenuListActivity;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.HtmlBottomMenuActivity;
import com.lanvelix.newmobilebank.ui.HtmlShowDialogActivity;
import com.lanvelix.newmobilebank.ui.LinkManActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.lanvelix.newmobilebank.ui.PaymentCityActivity;
import com.lanvelix.newmobilebank.ui.ScannerActivity;
import com.lanvelix.newmobilebank.ui.SelectClockActivity;
import com.lanvelix.newmobilebank.ui.SelectOverseaPayeeActivity;
import com.lanvelix.newmobilebank.ui.SelectPayeeActivity;
import com.lanvelix.newmobilebank.ui.SelectPhotoActivity;
import com.lanvelix.newmobilebank.ui.SelectPlaceArea;
import com.lanvelix.newmobilebank.ui.WebviewActivity;
import com.talvivex.android.action.ActionData;
import com.google.gson.JsonObject;
import com.sm.util.Logger;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.dom4j.Element;
import org.dom4j.Node;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面打开处理器
 */
public class ActivityServlet extends
		CBSingletonServletBase<CBServletRequest, AbstractTask<JSONObject>>
		implements CBJSWebviewAware {

	/** 请求路径需求 **/
	public static final String TAG = "activity.do";
	/**
	 * Package name and bind action of the companion HCE app. checkServiceBind and isInstalled
	 * write the same two values out as literals, so a change here has to be made there as well.
	 */
	private static final String HCE_PACKAGE = "com.lanvelix.hce";
	private static final String HCE_SERVICE = "com.lanvelix.hce.aidl.service";
	/**
	 * Static, so one chart handler is shared by every instance of this servlet. "create" always
	 * replaces it, "start" builds one only when it is null, and cleanChartServlet drops it.
	 */
	static ChartServlet mChartServlet;
	/**
	 * Handle on the key-value store. The keyboard-order branches write through it and then persist
	 * with StorageRegistry.saveAll.
	 */
	private StorageRegistry storageManager = StorageRegistry.INSTANCE;
	private String shareURL = "";
	/**
	 * Context of the web view this servlet is bound to, set only in bindJSWebview. The "alert"
	 * branch starts its dialog page from it, and the chart branches cast it to Activity, so those
	 * branches depend on bindJSWebview having run first.
	 */
	private Context mContext;
	/**
	 * Bind state of the HCE service. It is volatile because checkServiceBind polls it in a sleep
	 * loop while another thread may set it once the connection comes up.
	 */
	volatile boolean mIsBind;
	/**
	 * AIDL proxy to the HCE app's service. Every HCE branch calls methods on it directly after
	 * checkServiceBind returns.
	 */
	hceInterface mService;
	public final static String GETTESTPIC = "getTestPic";
	public final static String MY_QR_CODE = "MyQRCode";
	/**
	 * Message code posted to the host page's handler by the "RegToHome" branch, with the request
	 * JSON attached as the message object.
	 */
	public static final int REGISTER_TO_HOMEPAGE = 77778888;

	/**
	 * Single entry point for every "act" value. Shared setup runs first, then one branch of the
	 * long if/else chain is taken. Every path that returns gives true. Failures surface as thrown
	 * exceptions, such as a JSONException from getString on a missing key, except in the few
	 * branches that catch and log them.
	 */
	@Override
	public boolean handleRequest(CBServletRequest request,
			AbstractTask<JSONObject> task) throws Exception {
		String action = request.getParameter("act");
		LoggerUtil.debug("action before的值 为------>：", action);
		// The task is stored under its id before any branch runs, so pages opened below can look
		// it up by the "taskId" extra. Branches that answer synchronously remove it again right
		// after task.success.
		if (Parameters.taskMap != null) {
			Parameters.taskMap.put(task.getTaskId(), task);
		}
		Context context = ApplicationExtension.getInstance();
		// A fresh ResponseListener is installed on every request and replaces the previous one.
		// Only the task of the most recent request receives a later onResponse from
		// ResponseBundle. It wraps the response map as {"data": {..., "type": n}} and then removes
		// that task from the map.
		ResponseBundle.getInstance().setResponseListener(
				new ResponseListener() {
					@Override
					public void onResponse(Map<String, String> responseMap) {
						JSONObject json = new JSONObject(responseMap);
						try {
							// The stored type is normalised before it is sent back. Any positive
							// value other than 256 becomes 18, while 256, zero and negative values
							// pass unchanged. For example, a type of 5 is reported as 18, and 256
							// is reported as 256.
							int searchGlassesType = ResponseBundle.getInstance()
									.getSearchGlassesType();
							if (searchGlassesType > 0
									& searchGlassesType != 256) {
								searchGlassesType = 18;
							}
							json.putOpt("type", searchGlassesType);
							JSONObject container = new JSONObject();
							container.putOpt("data", json);
							task.success(container);
							// This runs after task.success, so if building the JSON throws, the
							// task stays registered in the map.
							Parameters.taskMap.remove(task.getTaskId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Opens the first-level quick-menu editor from the application context, which is why
		// FLAG_ACTIVITY_NEW_TASK is set. The task is neither answered nor removed here.
		if ("opensetting".equals(action)) { // 打开设置页面
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					AddFirstLevelFastMenuActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("openAccBank".equals(action)) { // 开户行选择跳转
			// Bank picker in mode 1. The page reads the task id from the extras so it can answer
			// this request itself when the user makes a choice.
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("type", 1);
			intent.putExtra("isFromHtml", true);
			intent.putExtra("isHiden", true);
			intent.putExtra("title", "选择收款行");
			intent.putExtra("hint", "请输入银行名称");
			// The "act" extra carries the request's own "act" field when there is data, and ""
			// otherwise. getString still throws if a data object is present but lacks "act".
			if (request.getData() != null) {
				intent.putExtra("act", request.getData().getString("act"));
			} else {
				intent.putExtra("act", "");
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					BankCardActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("openRouteAccCity".equals(action)) { // 海外汇款收款行的选择城市
			// City picker in mode 3 for the overseas-remittance flow. Unlike "openAccCity", it
			// also forwards PAYTYPE and RECBANK from the request data and opens
			// BankAndCardActivity instead of BankCardActivity.
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("type", 3);
			intent.putExtra("isFromHtml", true);
			intent.putExtra("isHiden", true);
			intent.putExtra("citySort", true);
			intent.putExtra("title", "选择城市");
			intent.putExtra("hint", "请输入城市名称");
			intent.putExtra("paytype", request.getData().optString("PAYTYPE"));
			intent.putExtra("recbank", request.getData().optString("RECBANK"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					BankAndCardActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("openAccCity".equals(action)) {// 开户行选择城市跳转
			// Plain city picker (mode 3, citySort on) for the domestic account-bank flow. No
			// request data is forwarded.
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("type", 3);
			intent.putExtra("isFromHtml", true);
			intent.putExtra("isHiden", true);
			intent.putExtra("citySort", true);
			intent.putExtra("title", "选择城市");
			intent.putExtra("hint", "请输入城市名称");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					BankCardActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("openRouteAccBranch".equals(action)) {
			// 海外汇款选择开户行的选择支行网点跳转
			Intent intent = new Intent();
			// Branch picker in mode 2 for overseas remittance. The selected bank and city are
			// passed both as separate extras and, when data exists, as the whole request JSON
			// under "json".
			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("type", 2);
			intent.putExtra("isFromHtml", true);
			intent.putExtra("isHiden", true);
			intent.putExtra("title", "选择网点");
			intent.putExtra("hint", "请输入网点名称");
			intent.putExtra("type", 2);
			intent.putExtra("recbank", request.getData().optString("RECBANK"));
			intent.putExtra("cityid", request.getData().optString("CITYID"));
			intent.putExtra("cityname", request.getData().optString("CITYNAME"));
			if (request.getData() != null) {
				intent.putExtra("json", request.getData().toString());
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					BankAndCardActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("openAccBranch".equals(action)) {
			// 开户行选择城市的选择支行网点跳转
			Intent intent = new Intent();
			// Branch picker in mode 2 for the domestic flow. The page receives only the raw
			// request JSON, so it must extract the city and bank itself.
			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("type", 2);
			intent.putExtra("isFromHtml", true);
			intent.putExtra("isHiden", true);
			intent.putExtra("title", "选择网点");
			intent.putExtra("hint", "请输入网点名称");
			intent.putExtra("type", 2);
			if (request.getData() != null) {
				intent.putExtra("json", request.getData().toString());
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					BankCardActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("menu".equals(action)) {

			// Collects the "subMenu" string of each "list" entry, in order, into a serializable
			// list bundled for the bottom-menu page. The cast requires every subMenu to be a JSON
			// string.
			JSONArray array = request.getData().optJSONArray("list");
			List<String> menuList = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				menuList.add((String) array.getJSONObject(i).get("subMenu"));
			}
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			Bundle bundle = new Bundle();
			bundle.putSerializable("menuList", (Serializable) menuList);
			intent.putExtra("bundle", bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					HtmlBottomMenuActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
			// Returns early, but the value is the same true that every other branch reaches at the
			// end.
			return true;
		} else if ("alert".equals(action)) {
			// Builds a dialog page from the request data. type, log, title and content are
			// required, and getString throws if any is missing. nickName, leftTitle and rightTitle
			// are optional: a missing one is caught and left as "".
			Intent intent = new Intent();
			Bundle bundle;
			bundle = new Bundle();

			JSONObject data = request.getData();
			String type = data.getString("type");
			String log = data.getString("log");
			String title = data.getString("title");
			String content = data.getString("content");
			String nickName = "";
			String leftTitle = "";
			String rightTitle = "";
			try {
				nickName = data.getString("nickName");
			} catch (Exception e) {
			}
			try {
				leftTitle = data.getString("leftTitle");
			} catch (Exception e) {
			}
			try {
				rightTitle = data.getString("rightTitle");
			} catch (Exception e) {
			}
			String content2 = data.optString("content2");
			bundle.putString("content2", content2);
			bundle.putString("type", type);
			bundle.putString("log", log);
			bundle.putString("content", content);
			bundle.putString("title", title);

			// The optional labels are put into the bundle only when they are non-empty. An absent
			// label and an empty one look the same to the dialog page.
			if (!TextUtils.isEmpty(nickName)) {
				bundle.putString("nickName", nickName);
			}
			if (!TextUtils.isEmpty(leftTitle)) {
				bundle.putString("leftTitle", leftTitle);
			}
			if (!TextUtils.isEmpty(rightTitle)) {
				bundle.putString("rightTitle", rightTitle);
			}

			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("bundle", bundle);
			intent.setClass(ApplicationExtension.getInstance(),
					HtmlShowDialogActivity.class);
			// This is started from mContext rather than the application context and without
			// FLAG_ACTIVITY_NEW_TASK, so it depends on bindJSWebview having supplied the web
			// view's context.
			mContext.startActivity(intent);
		} else if ("openPhonePage".equals(action)) { // 跳转至通讯录
			// The gesture flag is cleared before the contacts page opens. The contacts page gets
			// the task id so it can answer with the chosen contact.
			Parameters.userInfo.setShowGestureFlag(false);
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					LinkManActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if (GETTESTPIC.equals(action)) { // 获取手机网银验证码
			request.getData();
			Bitmap bitmap = FrameworkManager.requestBitmap(null, "MBVLCODE");
			byte[] b = SafeIdentityUtils.Bitmap2Bytes(bitmap);
			b = Base64Util.encode(b);
			String stringResult = new String(b, "UTF-8");
			JSONObject res = new JSONObject();
			res.put("checkCode", stringResult);
			JSONObject response = new JSONObject();
			response.put("data", res);
			task.success(response);
			Parameters.taskMap.remove(task.getTaskId());
		} else if (MY_QR_CODE.equals(action)) {
			// 我的二维码分享
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					MyQrCodeActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("financialShare".equals(action)) { // 理财分享

			// The share does not happen now. This branch only records the type, shows the right
			// button and registers a FinishListener. The message is built from the four product
			// fields only when that listener is invoked. All four fields are required, because
			// getString throws on a missing key.
			Util.trackClickInfo("cl:sharefinancepro", "理财产品分享");

			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.FINANCIAL_SHARE);
			ResponseBundle.getInstance().getActivity().showRightButton();

			final JSONObject data = request.getData();
			final String prddeadline = data.getString("PRDDEADLINE");
			final String prdname = data.getString("PRDNAME");
			final String startamt = data.getString("STARTAMT");
			final String incomerate = data.getString("INCOMERATE");

			BtnFinishEvent.getInstance().setFinishListener(
					new FinishListener() {

						@Override
						public void onFinishListener(boolean isNeedParse) {
							MyQrCodeActivity
									.share(ResponseBundle.getInstance()
											.getActivity(),
											"示例银行推出" + prddeadline + prdname
													+ "理财产品，" + startamt + "元起购，"
													+ "预期年化收益率" + incomerate
													+ "，额度有限欲购从速。"
													+ "推荐您使用我行手机银行客户端"
													+ "，" + "下载地址："
													+ "https://wap.bank.example/MobileBankCS/clientDownload.html",
											"", "", "https://wap.bank.example/MobileBankCS/clientDownload.html",
											MyQrCodeActivity
													.getAllSharePlateformList());
						}
					});

		} else if ("financialQuery".equals(action)) {
			// 理财产品查询
			JSONObject data = request.getData();
			// This is the common "right button" pattern used by many later branches. It stores the
			// task id as the pending one in ResponseBundle, sets a type that tells the host page
			// which action its top-right button performs, optionally hands over the request JSON
			// with setDetailResult, and then shows the button. The task is answered later through
			// that page.
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.FINANCIAL_QUERY);
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(data.toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("InsuranceDetailQuery".equals(action)) {
			// 保单查询
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			// Same right-button pattern, with no detail data handed to the page.
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.INSURANCE_DETAIL_QUERY);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("IsPrdListQry".equals(action)) {
			// 保险产品查询
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.INSURANCE_PRODUCT_QUERY);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("searchRemitOut".equals(action)) {
			// SYSTIME from the page is stored under "sysTime" in shared preferences before the
			// right button is set up, so whatever that button opens can read the server time from
			// there.
			if (request.getData() != null) {
				String systime = request.getData().getString("SYSTIME");
				Logger.error("systime", systime);
				PhoneUtil.saveValueToSharedPreferences("sysTime", systime);
			}
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.OVERSEAPAYEE);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("AnnuitySearch".equals(action)) {
			// 保险年金查询
			if (request.getData() != null) {
				// Same stored "sysTime" as "searchRemitOut", without the log line. It is followed
				// by the right-button pattern with a different type.
				String systime = request.getData().getString("SYSTIME");
				PhoneUtil.saveValueToSharedPreferences("sysTime", systime);
			}
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.PENSIONQUERY);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("SelectTime".equals(action)) {
			// Time picker. The whole request object is passed as the "date" extra string, and the
			// picker answers the task by its id.
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isFromHtml", true);
			intent.putExtra("date", request.getData().toString());
			intent.setClass(ApplicationExtension.getInstance(),
					SelectClockActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("foundQuery".equals(action)) {
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			// Detail data is handed over only when the request object has at least one key. An
			// empty {} leaves whatever detail result the host page already held.
			if (request.getData().length() > 0) {
				ResponseBundle.getInstance().getActivity()
						.setDetailResult(request.getData().toString());
			}
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.FOUND_QUERY);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("OptionLog".equals(action)) {
			// Unlike "foundQuery", the data is handed over unconditionally, so a null request body
			// throws here.
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(request.getData().toString());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.OPTION_LOG);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("findpwd".equals(action)) {
			// Sets Parameters.isHtml to "CLOSE_HTML5" and reopens the login page with CLEAR_TOP.
			// It starts from the current web page when one exists and from MainActivity's stored
			// context otherwise. If both are null, nothing is started.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Parameters.isHtml = "CLOSE_HTML5";
			intent.setClass(ApplicationExtension.getInstance(),
					LoginActivity.class);
			if (ResponseBundle.getInstance().getActivity() != null) {
				ResponseBundle.getInstance().getActivity()
						.startActivity(intent);
			} else if (MainActivity.getAppContext() != null) {
				MainActivity.getAppContext().startActivity(intent);
			}
		} else if ("getLoginName".equals(action)) {
			// Answers {"data":{"loginName", "mac", "lock"}}. loginName stays "" unless
			// FrameworkManager reports a logged-in user. The device key and gesture lock are read
			// whether or not anyone is logged in.
			JSONObject res = new JSONObject();
			String userID = "";
			if (FrameworkManager.userIsLogin()) {
				userID = Parameters.userInfo.getUSERID();
			}
			res.put("loginName", userID);
			res.put("mac", FrameworkManager2.getDeviceKey());
			res.put("lock", Parameters.userInfo.getGestureLock());
			JSONObject response = new JSONObject();
			response.put("data", res);
			task.success(response);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("financialCity".equals(action)
				|| "openAccCity_financial".equals(action)) { // 理财产品城市查询跳转
			// Both action names share one city page, and "act" tells the page which flow called
			// it. AREANO is required whenever data is present.
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("isFromHtml", true);
			intent.putExtra("title", "选择城市");
			intent.putExtra("act", action);

			if (request.getData() != null) {
				intent.putExtra("AREANO", request.getData().getString("AREANO"));
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					SelectPlaceArea.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("foundMenu".equals(action)) {
			// Builds the same subMenu list as "menu", but getJSONArray throws if "list" is
			// missing. The list is stored on ResponseBundle for the right-button menu rather than
			// passed to a new page.
			JSONArray array = request.getData().getJSONArray("list");
			ArrayList<String> menuList = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				menuList.add(array.getJSONObject(i).getString("subMenu"));
			}
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.FOUND_MENU);
			ResponseBundle.getInstance().getActivity().showRightButton();
			ResponseBundle.getInstance().setMenuList(menuList);
			return true;
		} else if ("AddCreditCard".equals(action)) // 增加信用卡列表 右上角加按钮
		{
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.ADD_CREDITCARD);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("moredetail".equals(action)) // 更多详情
		{
			// Same list extraction as "foundMenu". The task id is also registered through
			// CBWebviewActivity.setRightTopTask, so the menu shown from the right button can
			// answer this task.
			JSONObject data = request.getData();
			JSONArray array = data.getJSONArray("list");
			ArrayList<String> menuList = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				menuList.add(array.getJSONObject(i).getString("subMenu"));
			}
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setMenuList(menuList);
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.CREDIT_MORE_DETAIL);
			ResponseBundle.getInstance().getActivity().showRightButton();
			CBWebviewActivity.setRightTopTask(task.getTaskId());
			return true;
		} else if ("BillStage".equals(action)) { // 信用卡账单查询
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.CREDIT_BILL_STAGE);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("StageSearch".equals(action)) { // 信用卡明细查询
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.CREDIT_STAGE_SEARCH);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("btnDel".equals(action)) // 删除右上角按钮
		{
			// Records a delete type and removes the top-right button instead of showing it.
			// "DetailQueryHide" uses the same steps.
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.RIGHT_BUTTON_DELETE);
			ResponseBundle.getInstance().getActivity().deleteRightButton();
		} else if ("openPayeeMessage".equals(action)) {
			Intent intent = new Intent();
			intent.putExtra("isFromHtml", true);
			intent.putExtra("taskId", task.getTaskId());
			// The raw JSON is forwarded only when it holds more than braces. For example, "{}"
			// becomes "" after stripping and is not sent, while {"NAME":"x"} is sent unchanged.
			if (request.getData() != null
					&& !TextUtils.isEmpty(request.getData().toString()
							.replace("{", "").replace("}", ""))) {
				intent.putExtra("json", request.getData().toString());
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					SelectPayeeActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("SelectPic".equals(action)) { // 选择头像
			// Same gesture-flag clearing as the contacts branch, done before the photo picker
			// opens. The picker answers this task by its id.
			Parameters.userInfo.setShowGestureFlag(false);
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					SelectPhotoActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("PlusShow".equals(action)) { // 加号按钮
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.ACOUNT_PLUS_SHOW);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("MyContri".equals(action)) { // 我的贡献度
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.MY_CONTRI);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("RightButtonWithTitle".equals(action)) { // 右上角按钮以及显示文字
			// The host page reads the button caption from "title" and a custom type from "type".
			// Both default to "" when absent because optString is used.
			JSONObject json = request.getData();
			ResponseBundle.getInstance().setShowText(json.optString("title"));
			ResponseBundle.getInstance().setType(json.optString("type"));
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.MY_CUSTOM_BUTTON);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("htmlForLogin".equals(action)) {
			// closeloginpage is set false only when the page sends the exact string "false". Any
			// other value, or no data, leaves the flag unchanged. The task id is stored in two
			// places so the login page can answer after the user signs in.
			if (request.getData() != null
					&& "false".equals(request.getData().optString(
							"closeloginpage"))) {
				Parameters.closeloginpage = false;
			}
			Parameters.isHtml = "HTML5";
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(ApplicationExtension.getInstance(),
					LoginActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			CBWebviewActivity.setLoginTask(task.getTaskId());
		} else if ("QuitLogin".equals(action)) {

			// Logs out from the main activity and returns to LoginActivity. LoginoutCallback
			// receives this servlet so it can act once logout finishes.
			Util.logoutByHand(ResponseBundle.getInstance().getMainActivity(),
					LoginActivity.class, true, new LoginoutCallback(this));

		} else if ("HandPassWordSet".equals(action)) { // 手势密码开启
			// Each of the three gesture branches sets isHtml to "SET_GESTURE" before starting its
			// settings page, so those pages can tell they were opened from HTML. They differ only
			// in which page they open.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Parameters.isHtml = "SET_GESTURE";
			intent.setClass(ApplicationExtension.getInstance(),
					SettingOpenGesturePwdActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("HandPassWordModify".equals(action)) { // 手势密码修改
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Parameters.isHtml = "SET_GESTURE";
			intent.setClass(ApplicationExtension.getInstance(),
					SettingSetGesturePwdActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("CheckHandPassWordClose".equals(action)) { // 校验密码关闭手势密码
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Parameters.isHtml = "SET_GESTURE";
			intent.setClass(ApplicationExtension.getInstance(),
					SettingCloseGesturePwdActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("CloseHandPassWord".equals(action)) { // 关闭手势密码
			// Turns off the gesture by clearing the stored flag to "". No page is opened and the
			// task is not answered.
			Parameters.userInfo.setGestureFlg("");
		} else if ("GotoXYK".equals(action)) { // 使信用卡跳转到信用卡列表页
			// The type is set before the page navigates, so the host page can read it when it
			// switches to the credit-card list.
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.GOTO_XYK);
			ResponseBundle.getInstance().getActivity()
					.gotoCreditMenuListActivity();
		} else if ("BackGotoXYK".equals(action)) { // 信用卡列表页返回
			ResponseBundle.getInstance().getActivity().setReturnFlag();
		} else if ("financialSharePag".equals(action)) {
			// Shares at once, unlike "financialShare", which waits for the right button. optString
			// turns missing fields into "" instead of throwing, so a partial request still
			// produces a message with gaps.
			Util.trackClickInfo("cl:sharefinancepro", "理财产品分享");

			LoggerUtil.debug("--------financialSharePag--------",
					" 执行了   financialSharePag   ");
			JSONObject data = request.getData();

			String prddeadLine = data.optString("PRDDEADLINE");
			String prdName = data.optString("PRDNAME");
			String startAmt = data.optString("STARTAMT");
			String incomeRate = data.optString("INCOMERATE");
			LoggerUtil.debug("--------financialSharePag--------",
					"prddeadLine ** " + prddeadLine);
			LoggerUtil.debug("--------financialSharePag--------", "prdName  **"
					+ prdName);
			LoggerUtil.debug("--------financialSharePag--------", "startAmt ** "
					+ startAmt);
			LoggerUtil.debug("--------financialSharePag--------",
					"incomeRate ** " + incomeRate);
			MyQrCodeActivity.share(ResponseBundle.getInstance().getActivity(),
					"示例银行推出" + prddeadLine + prdName + "理财产品，" + startAmt
							+ "元起购，" + "预期年化收益率" + incomeRate + "，额度有限欲购从速。"
							+ "推荐您使用我行手机银行客户端" + "，" + "下载地址："
							+ "https://wap.bank.example/MobileBankCS/clientDownload.html", "", "",
					"https://wap.bank.example/MobileBankCS/clientDownload.html",
					MyQrCodeActivity.getAllSharePlateformList());

			LoggerUtil.debug("--------financialSharePag--------",
					" 执行了   share   ");
		} else if ("RedPacketShare".equals(action)) { // 口令红包分享
			// CHANNEL holds a JSON array encoded as a string and is parsed a second time. For
			// example, "[\"a\",\"b\"]" yields the list ["a","b"]. When CHANNEL is absent,
			// optString gives "", and new JSONArray("") throws JSONException.
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.MY_RED_PACKET);
			ResponseBundle.getInstance().getActivity().showRightButton();

			JSONObject data = request.getData();

			String channelStr = data.optString("CHANNEL");
			JSONArray channelArr = new JSONArray(channelStr);
			List<String> channels = new ArrayList<String>();

			for (int i = 0; i < channelArr.length(); i++) {
				channels.add(channelArr.getString(i));
			}

			final String title = data.optString("PKGTITLE");
			final String pkgUrl = data.optString("PKGURL");
			final String content = data.optString("PKGCONTENT");
			// The image path from the page is relative, so CBConstant.URL_BASE is prefixed. The
			// other share branches pass SHAREIMGURL unchanged.
			final String imgUrl = CBConstant.URL_BASE
					+ data.optString("PKGIMG");
			final String msgContent = data.optString("MSGCONTENT");

			BtnFinishEvent.getInstance().setFinishListener(
					new FinishListener() {

						@Override
						public void onFinishListener(boolean isNeedParse) {
							// The channel list is captured by the listener. The share runs with
							// the values from this request even if later requests replace the
							// listener.
							MyQrCodeActivity.shareCustom(ResponseBundle
									.getInstance().getActivity(), title,
									content, msgContent, imgUrl, pkgUrl,
									channels);
						}
					});
			return true;

		} else if ("DetailQueryHide".equals(action)) { // 详情查询隐藏
			// Same steps as "btnDel": records the delete type and removes the button.
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.RIGHT_BUTTON_DELETE);
			ResponseBundle.getInstance().getActivity().deleteRightButton();
		} else if ("DetailQueryShow".equals(action)) { // 详情查询
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.DETAIL_SEARCH);
			ResponseBundle.getInstance().getActivity().showRightButton();
			if (request.getData() != null) {
				ResponseBundle.getInstance().getActivity()
						.setDetailResult(request.getData().toString());
			}
		} else if ("showhome".equals(action)) { // 快捷菜单

			// remit "1" routes to the overseas quick-transfer store, and any other value routes to
			// the domestic one. Within each, HOMESHOW "1" adds the transfer node built from the
			// data and any other value removes it. Nothing happens when data is null.
			JSONObject data = request.getData();
			if (data != null) {
				String type = data.optString("remit");
				String flag = data.optString("HOMESHOW");
				if ("1".equals(type)) {
					if ("1".equals(flag)) { // 海外汇款 添加快捷转账
						OverseaShoutCutTransferUtil.getInstance()
								.addTransferNode(data);
					} else {
						OverseaShoutCutTransferUtil.getInstance()
								.removeTransferNode(data);
					}
				} else {
					if ("1".equals(flag)) { // 正常转账

						ShortCutTransferUtil.getInstance().addTransferNode(data);
					} else {
						ShortCutTransferUtil.getInstance().removeTransferNode(
								data);
					}
				}
			}

		} else if ("ProtocolQueryShow".equals(action)) {
			// Only the task id is stored. The cross-bank page is opened without any request data.
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					KuahangRemitActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("TranQueryShow".equals(action)) { // 交易查询
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.TRAN_QUERY_SHOW);
			ResponseBundle.getInstance().getActivity().showRightButton();
			if (request.getData() != null) {
				ResponseBundle.getInstance().getActivity()
						.setDetailResult(request.getData().toString());
			}
		} else if ("XJBSetting".equals(action)) {
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.XJB_SETTING);
			ResponseBundle.getInstance().getActivity().showRightButton();
			if (request.getData() != null) {
				ResponseBundle.getInstance().getActivity()
						.setDetailResult(request.getData().toString());
			}
		} else if ("DisplayWait".equals(action)) { // 菊花启动
			// Posts message 2 to the host page's handler, but only while that page exists and is
			// not finishing. This avoids posting to a page that is being torn down.
			if (ResponseBundle.getInstance().getActivity() != null
					&& !ResponseBundle.getInstance().getActivity().isFinishing()) {
				ResponseBundle.getInstance().getActivity().getHandler()
						.sendEmptyMessage(2);
			}
		} else if ("DeleteWait".equals(action)) { // 菊花停止
			if (ResponseBundle.getInstance().getActivity() != null
					&& !ResponseBundle.getInstance().getActivity().isFinishing()) {
				// Posts message 3 under the same guard. The HCE update and install dialogs and
				// checkServiceBind post the same message before going back.
				ResponseBundle.getInstance().getActivity().getHandler()
						.sendEmptyMessage(3);
			}
		} else if ("MsgReceive".equals(action)) { // 消息开启通知
			// The notice switch is stored as a long, 1 for on and 0 for off. Readers of
			// "noticeOpen" must read it as a long.
			PhoneUtil.saveValueToSharedPreferences("noticeOpen", (long) 1);
		} else if ("MsgRefuse".equals(action)) { // 消息关闭通知
			PhoneUtil.saveValueToSharedPreferences("noticeOpen", (long) 0);
		} else if ("ModifyLoginName".equals(action)) { // 修改登陆名
			// An empty or missing newLoginName leaves the stored user id unchanged.
			String newLoginName = request.getData().optString("newLoginName");
			if (!TextUtils.isEmpty(newLoginName)) {
				Parameters.userInfo.setUSERID(newLoginName);
			}
		} else if ("financialAuthority".equals(action)) { // 获取客户等级
			// getUserLevel returns null when nobody is logged in. org.json's put with a null value
			// removes the key, so in that case the answer is {"data":{}} rather than a null
			// userType.
			JSONObject object = new JSONObject();
			object.put("userType", getUserLevel());

			JSONObject jo = new JSONObject();
			jo.put("data", object);
			task.success(jo);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("openScanCard".equals(action)) { // 调起拍卡

			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("tag", "card");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					ScannerActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
			Util.trackClickInfo("cl:photocard", "转账点击拍卡");

		} else if ("RefreshRate".equals(action)) { // 刷新利率
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.CALUTE_REFRESH);
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("keywordStatus".equals(action)) { // 返回键盘状态
			JSONObject object = new JSONObject();
			// The stored value is a string, "true" or "false" with "false" as default. It maps to
			// order "1" only for "true". This branch answers the task but does not remove it from
			// the map.
			if ("true".equals(StorageRegistry.getString(
					"MOBILEBANK_KEYBOARD_IS_RANDOM", "false"))) {
				object.put("order", "1");
			} else {
				object.put("order", "0");
			}
			JSONObject jo = new JSONObject();
			jo.put("data", object);
			task.success(jo);
		} else if ("keywordOrderSet".equals(action)) { // 设置键盘的状态
			JSONObject data = request.getData();
			if (data != null) {
				// A missing "order" defaults to "0" and stores "false". Only "1" stores "true".
				// saveAll then persists the change. Nothing is written when data is null.
				if ("1".equals(data.optString("order", "0"))) {
					storageManager.put("MOBILEBANK_KEYBOARD_IS_RANDOM",
							"true");

				} else {
					storageManager.put("MOBILEBANK_KEYBOARD_IS_RANDOM",
							"false");
				}
				StorageRegistry.saveAll();
			}
		} else if ("openUnOpenWeiXin".equals(action)) {
			// Posts message 11 to the host page's handler. The branch assumes a host page is
			// present, because there is no null check here.
			ResponseBundle.getInstance()
					.getActivity()
					.getHandler()
					.obtainMessage(11)
					.sendToTarget();
		} else if ("updateRemind".equals(action)) { // 编辑提醒
			JSONObject data = request.getData();
			// If the page was opened from the reminder list, it goes straight to the calendar page
			// for REMINDDATE. Otherwise the calendar opening is deferred to a TransferListener,
			// which ResponseBundle invokes later.
			if (data != null
					&& "RemindListPage".equals(data.optString("SrcPageFlag",
							""))) {
				Intent intent = new Intent();
				intent.putExtra("date", data.optString("REMINDDATE", ""));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果该Activity在栈中已经存在，则在它之上的Activity都会被关闭。
				intent.setClass(ResponseBundle.getInstance().getActivity(),
						Calendar_Alert_Activty.class);
				ResponseBundle.getInstance().getActivity()
						.startActivity(intent);
			} else {
				// The "refreshData" marker is added to the request object itself. The listener
				// returns that same object, so the caller receives the original fields plus the
				// marker.
				data.putOpt("refreshData", "refreshData");
				ResponseBundle.getInstance().setTransferListener(
						new TransferListener() {
							@Override
							public JSONObject onTransfer(JsonObject returnJson) {
								if (data != null) {
									Intent intent = new Intent();
									intent.putExtra("date",
											data.optString("REMINDDATE", ""));
									// Only CLEAR_TOP is set here, not NEW_TASK, because the start
									// goes through the current Activity rather than the
									// application context.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果该Activity在栈中已经存在，则在它之上的Activity都会被关闭。
									intent.setClass(ResponseBundle
											.getInstance().getActivity(),
											Calendar_Alert_Activty.class);
									ResponseBundle.getInstance().getActivity()
											.startActivity(intent);
								}
								return data;
							}
						});
			}
		} else if ("updateAddRemind".equals(action)) { // 添加提醒
			JSONObject data = request.getData();
			Intent intent = new Intent();
			// Always opens the calendar page for REMINDDATE, with "" if it is missing. There is no
			// deferral as there is in the update path.
			intent.putExtra("date", data.optString("REMINDDATE", ""));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果该Activity在栈中已经存在，则在它之上的Activity都会被关闭。
			intent.setClass(ResponseBundle.getInstance().getActivity(),
					Calendar_Alert_Activty.class);
			ResponseBundle.getInstance().getActivity().startActivity(intent);
		} else if ("updateCalendarSet".equals(action)) { // 设置日期回调
			// Registers a TransferListener that returns {"refreshData":"refreshData"} whenever
			// ResponseBundle invokes it. The calendar view uses this as a refresh signal after a
			// reminder is added.
			final JSONObject object = new JSONObject();
			object.put("refreshData", "refreshData");

			ResponseBundle.getInstance().setTransferListener(
					new TransferListener() {
						@Override
						public JSONObject onTransfer(JsonObject returnJson) {
							final String content = object.toString();
							LoggerUtil.debug("回调内容为：--增加提醒后刷新日历点选视图-->", content);
							return object;
						}
					});
		} else if ("StickString".equals(action)) {
			// Message 7000 carries the task id as its object, so the handler on the host page can
			// answer this task once its work is done.
			Message message = new Message();
			message.what = 7000;
			message.obj = task.getTaskId();
			ResponseBundle.getInstance().getActivity().getHandler()
					.sendMessage(message);
		} else if ("VersionName".equals(action)) { // 获取版本号
			// Answers with the app's version name and the same device key that "getLoginName"
			// returns as "mac".
			JSONObject object = new JSONObject();
			object.put("versionName", AppInfo.getVersionName());
			object.put("mac", FrameworkManager2.getDeviceKey());

			JSONObject jo = new JSONObject();
			jo.put("data", object);
			task.success(jo);

			Parameters.taskMap.remove(task.getTaskId());
		} else if ("RegToHome".equals(action)) { // 注册完成后返回首页
			// Marks the user as logged in before posting the REGISTER_TO_HOMEPAGE message, so the
			// handler sees the new state. The request JSON goes along as the message object.
			// Nothing happens without data.
			if (request.getData() != null) {
				JSONObject json = request.getData();
				// 发送跳转消息
				Message message = Message.obtain();
				message.what = REGISTER_TO_HOMEPAGE;
				message.obj = json;
				Parameters.userInfo.setLoginFlag(true);
				ResponseBundle.getInstance().getActivity().getHandler()
						.sendMessage(message);
			}
		} else if ("bindHceService".equals(action)) { // 绑定HCE服务
			// isBackPress is cleared first, so a refusal from an earlier call does not block this
			// explicit bind. The answer reports mIsBind as it stands after checkServiceBind, which
			// may be false if the connection did not arrive within its wait.
			isBackPress = false;
			checkServiceBind(context);
			JSONObject result = new JSONObject();
			result.put("result", mIsBind);
			JSONObject jo = new JSONObject();
			jo.put("data", result);
			task.success(jo);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("unbindHceService".equals(action)) { // 解绑HCE服务
			// Unbinds only when bound, so repeated unbind requests are harmless. The task is
			// removed without being answered.
			if (mIsBind) {
				context.unbindService(mConnection);
				mIsBind = false;
			}
			Parameters.taskMap.remove(task.getTaskId());
			LoggerUtil
					.debug("-===========================解绑hce服务-================================");
		} else if ("applyCard".equals(action)) { // 申请一张卡片
			// The request JSON is passed as a string to the HCE service, which returns a JSON
			// string. That string is parsed and sent back under "data". The same pattern is used
			// for the activation, activate, revoke and requestHceData branches.
			checkServiceBind(context);

			JSONObject requestData = request.getData();
			String order = requestData.toString();
			String result = mService.applyCard(order);

			JSONObject resultJson = new JSONObject(result);
			JSONObject object = new JSONObject();
			object.put("data", resultJson);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("applyActivationCode".equals(action)) { // 获取验证码，进行绑定卡片
			checkServiceBind(context);
			JSONObject requestData = request.getData();
			// tokenPan is required, so getString throws if it is missing.
			String tokenPan = requestData.getString("tokenPan");
			String result = mService.applyActivationCode(tokenPan);

			JSONObject resultJson = new JSONObject(result);
			JSONObject object = new JSONObject();
			object.put("data", resultJson);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("requestActivateCard".equals(action)) { // 输入验证码激活卡片，完成绑定
			checkServiceBind(context);
			JSONObject requestData = request.getData();
			String tokenPan = requestData.getString("tokenPan");
			// Both tokenPan and code are required, and activation passes them together in one
			// call.
			String code = requestData.getString("code");

			String result = mService.requestActivateCard(tokenPan, code);

			JSONObject resultJson = new JSONObject(result);
			JSONObject object = new JSONObject();
			object.put("data", resultJson);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("revokeCard".equals(action)) { // 解除绑定卡片
			checkServiceBind(context);
			JSONObject requestData = request.getData();
			String tokenPan = requestData.getString("tokenPan");

			String result = mService.revokeCard(tokenPan);

			JSONObject resultJson = new JSONObject(result);
			JSONObject object = new JSONObject();
			object.put("data", resultJson);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("getDefaultPaymentCard".equals(action)) { // 获取默认的卡片
			checkServiceBind(context);

			// An empty result from the service means there is no default card. It is answered as
			// {"data":{}} instead of failing to parse.
			String result = mService.getDefaultPaymentCard();

			JSONObject object = new JSONObject();
			if (TextUtils.isEmpty(result)) {
				object.put("data", new JSONObject());
			} else {
				JSONObject resultJson = new JSONObject(result);
				object.put("data", resultJson);
			}

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("setDefaultPaymentCard".equals(action)) { // 设置默认的卡片
			checkServiceBind(context);
			JSONObject requestData = request.getData();
			String tokenPan = requestData.getString("tokenPan");

			// The service returns a boolean here, so it is wrapped as {"data":{"result":
			// true|false}} rather than parsed.
			boolean result = mService.setDefaultPaymentCard(tokenPan);

			JSONObject object = new JSONObject();
			JSONObject objectData = new JSONObject();
			objectData.put("result", result);
			object.put("data", objectData);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("checkUserisChange".equals(action)) { // 检查HCE插件中记录的用户标识是否与当前用户一致
			checkServiceBind(context);
			// The customer number comes from the logged-in user, or from a PEMBGCST request when
			// it is empty. change is true only when the HCE app has a registered id and it
			// differs. For example, "A" vs "A" gives false, "A" vs "B" gives true, and an empty
			// registered id always gives false.
			String cpsUserId = mService.getRegisterUserId();
			String newUserId = Parameters.userInfo.getmCtno();
			if (TextUtils.isEmpty(newUserId)) {
				newUserId = requestHceCtNo();
			}
			boolean change = false;
			if (!TextUtils.isEmpty(cpsUserId)) {
				change = !(cpsUserId.equals(newUserId));
			}

			JSONObject object = new JSONObject();
			JSONObject objectData = new JSONObject();
			objectData.put("result", change);
			object.put("data", objectData);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("checkVersionUpdate".equals(action)) { // 检查版本更新
			checkServiceBind(context);

			String cpsVersionName = mService.getCpsVersionCode();
			boolean isDownload = false;

			// Version info is fetched only when the cached map lacks "downloadAddress". The
			// dialogs below read that key when the user taps the update button.
			if (!VersionManageUtil.hceVersionInfo.containsKey("downloadAddress")) {
				VersionManageUtil.requestHceVersionInfo();
			}

			// A forced update is checked before an optional one, so only one dialog is shown.
			// isDownload is true for either, which tells the page an update is in progress.
			if (VersionManageUtil.checkHceForceUpdate(cpsVersionName)) {
				isDownload = true;
				// Dialogs are created on the UI thread because this handler may be running
				// elsewhere.
				ApplicationExtension.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CBCommonAlert cbAlert = new CBCommonAlert(
								ApplicationExtension.getInstance());
						cbAlert.showAsDialog(
								"检测到新版本，优化用户体验，仅需更新HCE即可使用，请点击确定更新HCE", "确定",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the application context
												intent.setData(Uri
														.parse(VersionManageUtil.hceVersionInfo
																.get("downloadAddress")));
												ApplicationExtension.getInstance().startActivity(intent);
											}
										}, "退出", null);
						// 从界面层级总退出
						if (ResponseBundle.getInstance().getActivity() != null
								&& !ResponseBundle.getInstance().getActivity()
										.isFinishing()) {
							// After the forced-update dialog appears, message 3 is posted and the
							// HCE page is backed out of, so the user cannot continue with the
							// outdated HCE app.
							ResponseBundle.getInstance()
									.getActivity()
									.getHandler()
									.sendEmptyMessage(3);
							ResponseBundle.getInstance().getActivity()
									.onBackPressed();
						}
					}
				});
			} else if (VersionManageUtil.checkHceUpdate(cpsVersionName)) { // 提示可以更新
				isDownload = true;
				ApplicationExtension.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CBCommonAlert cbAlert = new CBCommonAlert(
								ApplicationExtension.getInstance());
						cbAlert.showAsDialog(
								"检测到新版本，优化用户体验，仅需更新HCE即可使用！", "现在更新", new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the application context
										intent.setData(Uri
												.parse(VersionManageUtil.hceVersionInfo
														.get("downloadAddress")));
										ApplicationExtension.getInstance()
												.startActivity(intent);
									}
								}, "下次再说", null);
					}
				});
			}

			JSONObject object = new JSONObject();
			JSONObject objectData = new JSONObject();
			objectData.put("result", isDownload);
			object.put("data", objectData);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("isSupportHce".equals(action)) { // 检查该手机是否支持HCE，判断NFC和系统版本
			JSONObject object = new JSONObject();
			JSONObject objectData = new JSONObject();
			// Both the NFC hardware feature and API level 19 or higher are required. Missing
			// either one answers false.
			boolean result = isHasNfc(context) && isVersionOk();
			objectData.put("result", result);
			object.put("data", objectData);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("setIsKeyguardUnLockedPay".equals(action)) { // 设置锁定
			// The flag is passed to the HCE service and the task is removed without any answer.
			// getBoolean throws when the field is missing or not a boolean.
			checkServiceBind(context);

			JSONObject requestData = request.getData();
			boolean isKeyguardUnLockedPay = requestData
					.getBoolean("isKeyguardUnLockedPay");

			mService.setIsKeyguardUnLockedPay(isKeyguardUnLockedPay);

			Parameters.taskMap.remove(task.getTaskId());
		} else if ("getIsKeyguardUnLockedPay".equals(action)) { // 获取锁定信息
			checkServiceBind(context);

			boolean isKeyguardUnLockedPay = mService
					.getIsKeyguardUnLockedPay();

			JSONObject object = new JSONObject();
			object.put("isKeyguardUnLockedPay", isKeyguardUnLockedPay);

			JSONObject jo = new JSONObject();
			jo.put("data", object);
			task.success(jo);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("getPaymentCards".equals(action)) { // 获取卡片
			checkServiceBind(context);

			// Each string from the service is parsed as one JSON object and kept in order. The
			// array is sent directly as "data" rather than inside another object.
			List<String> paymentCards = mService.getPaymentCards();

			JSONObject object = new JSONObject();
			int size = paymentCards.size();
			JSONArray jsonArr = new JSONArray();
			for (int i = 0; i < size; i++) {
				jsonArr.put(new JSONObject(paymentCards.get(i)));
			}
			object.put("data", jsonArr);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
			return true;
		} else if ("isHceInstalled".equals(action)) { // 检查hce是否安装
			// Uses PackageManager lookup only. No binding is attempted, so this branch works
			// before the HCE app is bound.
			boolean installed = isInstalled(context);

			JSONObject object = new JSONObject();
			object.put("result", installed);
			JSONObject jo = new JSONObject();
			jo.put("data", object);
			task.success(jo);

			Parameters.taskMap.remove(task.getTaskId());
		} else if ("loadHceApk".equals(action)) { // 加载hceapk
			// The task is not answered here. The install dialog appears only if "downloadAddress"
			// is present after the optional fetch. Tapping confirm hands this servlet, context and
			// task to DownloadHceApkRunnable and runs it right away in the click handler.
			if (!VersionManageUtil.hceVersionInfo.containsKey("downloadAddress")) {
				VersionManageUtil.requestHceVersionInfo();
			}

			ApplicationExtension.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CBCommonAlert cbAlert = new CBCommonAlert(
							ApplicationExtension.getInstance());
					if (VersionManageUtil.hceVersionInfo
							.containsKey("downloadAddress")) {
						cbAlert.showAsDialog(
								"检测到手机中尚未安装HCE，请点击确定下载HCE并进行安装", "确定",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												new DownloadHceApkRunnable(ActivityServlet.this,
														context, task).run();
											}
										}, "退出", null);

						// 从界面层级总退出
						if (ResponseBundle.getInstance().getActivity() != null
								&& !ResponseBundle.getInstance().getActivity()
										.isFinishing()) {
							// Same back-out as the forced-update dialog. Message 3 is posted and
							// the page closes behind the dialog.
							ResponseBundle.getInstance()
									.getActivity()
									.getHandler()
									.sendEmptyMessage(3);
							ResponseBundle.getInstance().getActivity()
									.onBackPressed();
						}
					}
				}
			});
		} else if ("requestHceData".equals(action)) {
			checkServiceBind(context);

			JSONObject requestData = request.getData();
			String order = requestData.toString();
			String result = mService.requestHceData(order);

			JSONObject resultJson = new JSONObject(result);
			JSONObject object = new JSONObject();
			object.put("data", resultJson);

			task.success(object);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("setHceWelcomeFlag".equals(action)) {
			// The flag is stored as a boolean preference, and "getHceWelcomeFlag" reads it back
			// with false as the default.
			JSONObject requestData = request.getData();
			boolean isSkipWelcome = requestData
					.getBoolean("isSkipWelcomePage");

			PhoneUtil
					.saveValueToSharedPreferences("isSkipWelcomePage", isSkipWelcome);

			Parameters.taskMap.remove(task.getTaskId());
		} else if ("getHceWelcomeFlag".equals(action)) {
			JSONObject obj = new JSONObject();
			obj.put("result", PhoneUtil.getValueFromSharedPreferences(
					"isSkipWelcomePage", false));
			JSONObject jo = new JSONObject();
			jo.put("data", obj);
			task.success(jo);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("isCpsClientInitialized".equals(action)) {
			checkServiceBind(context);

			String cpsVersionCode = mService.getCpsVersionCode();
			JSONObject object = new JSONObject();

			// Whether the HCE version passes checkVersion against "1.3.0" decides which API to
			// use. One path calls the boolean isCpsClientInitialized, and a failure there gives
			// code "HCE0505". The other calls the string-returning isCpsClientInitializedN, where
			// any exception gives "HCE0506".
			if (VersionManageUtil.checkVersion(cpsVersionCode, "1.3.0")) {
				try {
					object.put("result", mService.isCpsClientInitialized());
				} catch (Exception e) {
					object.put("result", false);
					object.put("code", "HCE0505");
				}
			} else {
				try {
					String result = mService.isCpsClientInitializedN();
					// An empty string from the service counts as initialised. Otherwise status "1"
					// means true, and any other status answers false together with the service's
					// own code.
					if (TextUtils.isEmpty(result)) {
						object.put("result", true);
					} else {
						JSONObject resultObj = new JSONObject(result);
						if (resultObj.optString("status").equals("1")) {
							object.put("result", true);
						} else {
							object.put("result", false);
							object.put("code", resultObj.optString("code"));
						}
					}
				} catch (Exception e) {
					object.put("result", false);
					object.put("code", "HCE0506");
				}
			}

			JSONObject jo = new JSONObject();
			jo.put("data", object);
			task.success(jo);
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("DisplayHceWait".equals(action)) { // 调用HCE中的菊花
			// msg is read before binding, so a request without "msg" throws before any service
			// work. The answer is sent from the UI thread. If the host page is gone or finishing,
			// the task is neither answered nor removed.
			final String msg = request.getData().getString("msg");
			checkServiceBind(context);
			ApplicationExtension.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ResponseBundle.getInstance().getActivity() == null
							|| ResponseBundle.getInstance().getActivity()
									.isFinishing()) {
						return;
					}
					try {
						boolean result = mService.displayHceWait(msg);

						JSONObject object = new JSONObject();
						object.put("result", result);

						task.success(object);
						Parameters.taskMap.remove(task.getTaskId());
					} catch (Exception e) {
						LoggerUtil.exception(e);
					}
				}
			});

		} else if ("track".equals(action)) { // 埋点
			// Every property value is read as a string and passed on as a flat map. On any error
			// the exception is logged and control falls through to the final return, leaving the
			// task registered.
			try {
				String event = request.getData().getString("event");
				JSONObject properties = request.getData().getJSONObject("data");
				Map<String, String> tempMap = new HashMap<String, String>();
				Iterator<String> iterator = properties.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = properties.getString(key);
					tempMap.put(key, value);
				}
				Util.trackInfo(event, tempMap);
				Parameters.taskMap.remove(task.getTaskId());

				return true;
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		} else if ("trackBFD".equals(action)) { // 页面跳转埋点
			try {
				String event = request.getData().getString("event");
				JSONObject properties = request.getData().getJSONObject("data");
				Map<String, Object> tempMap = new HashMap<String, Object>();
				Iterator<String> iterator = properties.keys();
				JSONArray jsonArray = new JSONArray();
				Map<String, String> tempReMap = new HashMap<String, String>();
				// Splits properties into main fields (event, pageName, eventid, plus activities
				// and duration for "pageleave") and extra fields for everything else. For example,
				// with event "pageleave", pageInTime "1000" and a current time of 4000, duration
				// is "3000", sessionDuration grows by 3000, and activities is [pageName, "3000",
				// "1000"].
				tempMap.put("event", event);
				// 页面停留时长
				String duration = "";
				String pageName = "";
				String pageInTime = "";
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = properties.getString(key);
					// For "pageleave", the page id is resolved to the page's display name through
					// the page config, falling back to the raw id. It is not put into the main map
					// directly, only into the activities array.
					if (key.equals("id") && "pageleave".equals(event)) {
						Node element = PageNameParseUtil.getInstance()
								.getELementById(context, value);
						pageName = element != null
								? ((Element) element).attributeValue("pagename") : value;
						continue;
					}
					// pageInTime is never forwarded as a field of its own. It feeds the stay
					// duration and the running session total, and a blank value leaves both
					// unchanged. Long.parseLong throws on non-numeric text, which the outer catch
					// logs.
					if (key.equals("pageInTime")) {
						long outTime = System.currentTimeMillis();
						if (value != null && !value.equals("")) {
							long inTime = Long.parseLong(value);
							duration = String.valueOf(outTime - inTime);
							Parameters.sessionDuration += outTime - inTime;
							pageInTime = value;
						}
						continue;
					}
					// For events other than "pageleave", pageName is resolved the same way and
					// forwarded. An empty result is replaced by "undefined".
					if (key.equals("pageName")
							&& !"pageleave".equals(event)) {
						Node pageElement = PageNameParseUtil
								.getInstance().getELementById(context, value);

						if (pageElement != null) {
							pageName = ((Element) pageElement).attributeValue("pagename");
						} else {
							pageName = value;
						}
						if (Util.isEmpty(pageName)) {
							pageName = "undefined";
						}
						tempMap.put("pageName", pageName);
						continue;
					}
					if ("eventid".equals(key)) {
						tempMap.put(key, value);
						continue;
					}
					// Keys not handled above become extra properties. When there are none, null is
					// passed instead of an empty map.
					tempReMap.put(key, value);
				}
				jsonArray.put(pageName);
				jsonArray.put(duration);
				jsonArray.put(pageInTime);
				if ("pageleave".equals(event)) {
					tempMap.put("activities", jsonArray);
					tempMap.put("duration", Parameters.sessionDuration + "");
				}
				if (tempReMap.isEmpty()) {
					EventTracker.track(tempMap, null);
					return true;
				}
				EventTracker.track(tempMap, tempReMap);
				return true;
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		} else if ("FundScaleSet".equals(action)) {

			// Starts the fund type selector with the request JSON and the task id under "id".
			// Nothing happens without a host page.
			Activity activity = ResponseBundle.getInstance().getActivity();
			if (activity != null) {
				Intent intent = new Intent(activity,
						FundTypeSelectActivity.class);
				intent.putExtra("data", request.getData().toString());
				intent.putExtra("id", task.getTaskId());
				activity.startActivity(intent);
			}
		} else if ("openWebPage".equals(action)) { // 直接打开外链

			// "closeloginpage": "true" also clears every activity in Parameters.ActivityContainer
			// before the new page opens. Other values leave both the flag and the container alone.
			if ("true".equals(request.getData().optString("closeloginpage"))) {
				Parameters.closeloginpage = true;
				Util.clearActivityContainer(Parameters.ActivityContainer);
			}

			Activity activity = ResponseBundle.getInstance().getActivity();
			if (activity != null) {
				final String url = request.getData().optString("PageUrl");
				// The URL is rebuilt by decoding its default-charset bytes as UTF-8 before being
				// passed as the "url" extra.
				String urlStr = new String(url.getBytes(), "UTF-8");
				Intent intent = new Intent(activity, WebviewActivity.class);
				intent.putExtra("url", urlStr);
				intent.putExtra("taskid", task.getTaskId());
				intent.putExtra("alertMsg", request.getData()
						.optString("alertMsg"));
				intent.putExtra("shareData",
						request.getData().optString("needShare"));
				activity.startActivity(intent);
				// 关闭本页
				if ("1".equals(request.getData().optString("isClose"))) {
					activity.onBackPressed();
				}

			}
		} else if ("idCardIdentity".equals(action)) {
			// 电子开户activity
			Activity activity = ResponseBundle.getInstance().getActivity();
			// FILLFLAG is required, and there is no null check on the host page here, unlike the
			// two branches below.
			String fillflag = request.getData().getString("FILLFLAG");
			Intent intent = new Intent(activity,
					ElectronAccountYzActivity.class);
			intent.putExtra("FILLFLAG", fillflag);
			intent.putExtra("taskid", task.getTaskId());
			activity.startActivity(intent);
		} else if ("uploadIdCard".equals(action)) {
			// 手动上传
			Activity activity = ResponseBundle.getInstance().getActivity();
			if (activity != null) {
				// Forwards the certificate name, type and number to the account verification page.
				// Absent fields become "".
				JSONObject json = request.getData();
				Intent intent = new Intent(activity,
						ElectronAccountYzActivity.class);
				intent.putExtra("CTFNAME", json.optString("CTFNAME"));
				intent.putExtra("CTFTYPE", json.optString("CTFTYPE"));
				intent.putExtra("CTFNO", json.optString("CTFNO"));
				intent.putExtra("taskid", task.getTaskId());
				LoggerUtil.e("abc-uploadIdCard", "" + task.getTaskId());
				activity.startActivity(intent);
			}
		} else if ("idCardIdentify".equals(action)) {
			// 电子开户-验证身份页面
			Activity activity = ResponseBundle.getInstance().getActivity();
			if (activity != null) {
				JSONObject json = request.getData();
				Intent intent = new Intent(activity,
						ElectronAccountYzActivity.class);
				intent.putExtra("CTFNAME", json.optString("CTFNAME"));
				intent.putExtra("CTFTYPE", json.optString("CTFTYPE"));
				intent.putExtra("CTFNO", json.optString("CTFNO"));
				// Same page and fields as "uploadIdCard", plus FaceElectron false, which tells
				// that page which mode it was opened in.
				intent.putExtra("FaceElectron", false);
				intent.putExtra("taskid", task.getTaskId());
				LoggerUtil.e("abc-uploadIdCard", "" + task.getTaskId());
				activity.startActivity(intent);
			}
		} else if ("openEAccBranch".equals(action)) { // 开户行选择跳转
			// Branch picker in mode 2 for electronic accounts. CITYNAME is sent as its own extra
			// and the whole request as "json".
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("type", 2);
			intent.putExtra("isFromHtml", true);
			intent.putExtra("isHiden", true);
			intent.putExtra("title", "选择网点");
			intent.putExtra("hint", "请输入网点名称");
			intent.putExtra("CITYNAME", request.getData().optString("CITYNAME"));
			intent.putExtra("type", 2);
			if (request.getData() != null) {
				intent.putExtra("json", request.getData().toString());
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					EaccBankActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("openEAccCity".equals(action)) {// 开户行选择跳转
			// City picker in mode 3 for electronic accounts, with no request data forwarded.
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.putExtra("type", 3);
			intent.putExtra("isFromHtml", true);
			intent.putExtra("isHiden", true);
			intent.putExtra("citySort", true);
			intent.putExtra("title", "选择城市");
			intent.putExtra("hint", "请输入城市名称");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					EaccBankActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("ESDetailQueryShow".equals(action)) { // 电子开户进度查询显示
			// Here the type is set before the task id, the reverse of most branches. Both are set
			// before the button is shown, so the order does not matter. The same holds for the
			// next two branches.
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.JSH_SEARCH);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(request.getData().toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("bigTranToBuySort".equals(action)) { // 参数上传
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.DECD_SEARCH);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(request.getData().toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("BigTranDetailQuery".equals(action)) { // 大额资金进度查询
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.DECD_DETAIL_SEARCH);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(request.getData().toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("goBack".equals(action)) { // 跳转主页
			// The web page is backed out of first, and then MainActivity is brought forward with
			// CLEAR_TOP, removing anything above it.
			CBWebviewActivity activity = ResponseBundle.getInstance()
					.getActivity();
			if (activity != null) {
				activity.onBackPressed();
				Intent intent = new Intent(activity, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		} else if ("PageMap".equals(action)) { // 打开地图界面
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Opens the map page from the application context. No request data is passed.
			intent.setClass(ApplicationExtension.getInstance(),
					BaiduMapMarkerActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);

		} else if ("ATMPosition".equals(action)) { // 选中的atm信息
			JSONObject bank = request.getData();
			// Copies the selected ATM's fields into the shared node info and sets
			// isShowInfoWindow, so the map page shows the info window for this node. Missing
			// fields become "".
			Parameters.nodeInfo.setBRANCHNO(bank.optString("BRANCHNO"));
			Parameters.nodeInfo.setBRANCHNAME(bank.optString("BRANCHNAME"));
			Parameters.nodeInfo.setBSNTIME(bank.optString("BSNTIME"));
			Parameters.nodeInfo.setBRANCHLAT(bank.optString("BRANCHLAT"));
			Parameters.nodeInfo.setBRANCHLNG(bank.optString("BRANCHLNG"));
			Parameters.nodeInfo.setBRANCHADD(bank.optString("BRANCHADD"));
			Parameters.nodeInfo.setBRANCHADS(bank.optString("BRANCHADS"));
			Parameters.nodeInfo.setATMTYPES(bank.optString("ATMTYPES"));
			Parameters.nodeInfo.setBRANCHTEL(bank.optString("BRANCHTEL"));
			Parameters.nodeInfo.setDISTANCE(bank.optString("DISTANCE"));
			Parameters.nodeInfo.setISORDER(bank.optString("ISORDER"));
			Parameters.isShowInfoWindow = true;
		} else if ("judgeTee".equals(action)) { // 判断是否支持TEE
			JSONObject object = new JSONObject();
			// Always answers TEEFUN "1", whatever the device.
			object.put("TEEFUN", "1");

			JSONObject jo = new JSONObject();
			jo.put("data", object);
			task.success(jo);
			Parameters.taskMap.remove(task.getTaskId());

		} else if ("VisaInfoQuery".equals(action)) {
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.CGJR_DETAIL_SEARCH);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			if (request.getData() != null) {
				ResponseBundle.getInstance().getActivity()
						.setDetailResult(request.getData().toString());
			}
			ResponseBundle.getInstance().getActivity().showRightButton();

		} else if ("topRightCornerWebChatShare".equals(action)) { // 右上角分享
			// Same deferred custom share as "RedPacketShare", but with SHARE* field names and an
			// unprefixed image URL. This branch also removes the task at once.
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.CGJR_JF_WEBCHART_SHARE);
			ResponseBundle.getInstance().getActivity().showRightButton();
			JSONObject data = request.getData();

			String channelStr = data.optString("SHARECHANNEL");
			JSONArray channelArr = new JSONArray(channelStr);
			List<String> channels = new ArrayList<String>();

			for (int i = 0; i < channelArr.length(); i++) {
				channels.add(channelArr.getString(i));
			}

			final String title = data.optString("SHARETITLE");
			final String pkgUrl = data.optString("SHAREOPENSITEURL");
			final String content = data.optString("SHARECONTENT");
			final String imgUrl = data.optString("SHAREIMGURL");
			final String msgContent = data.optString("MSGCONTENT");

			BtnFinishEvent.getInstance().setFinishListener(
					new FinishListener() {

						@Override
						public void onFinishListener(boolean isNeedParse) {
							MyQrCodeActivity.shareCustom(ResponseBundle
									.getInstance().getActivity(), title,
									content, msgContent, imgUrl, pkgUrl,
									channels);
						}
					});

			Parameters.taskMap.remove(task.getTaskId());
			return true;
		} else if ("shareCGIToWebChat".equals(action)) { // 分享
			// Shares immediately on the UI thread with the SHARE* fields, without touching the
			// right button. The task is left registered.
			JSONObject data = request.getData();

			String channelStr = data.optString("SHARECHANNEL");
			JSONArray channelArr = new JSONArray(channelStr);
			List<String> channels = new ArrayList<String>();

			for (int i = 0; i < channelArr.length(); i++) {
				channels.add(channelArr.getString(i));
			}

			final String title = data.optString("SHARETITLE");
			final String pkgUrl = data.optString("SHAREOPENSITEURL");
			final String content = data.optString("SHARECONTENT");
			final String imgUrl = data.optString("SHAREIMGURL");
			final String msgContent = data.optString("MSGCONTENT");

			ApplicationExtension.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyQrCodeActivity.shareCustom(ResponseBundle.getInstance().getActivity(),
							title, content, msgContent, imgUrl, pkgUrl, channels);
				}
			});

			return true;
		} else if ("CADetailQueryShow".equals(action)) {
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.ZJGJ_DETAIL_SEARCH);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(request.getData().toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("searchConditoin".equals(action)) { // 查询条件上传
			// SYSTIME is read after the detail result has been handed over, so a request without
			// SYSTIME still updates the page before getString throws.
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.MY_PAYROLL);
			ResponseBundle.getInstance().getActivity().showRightButton();
			if (request.getData() != null) {
				// the condition panel (XyGjMenuActivity) reads SYSTIME from the page's data
				ResponseBundle.getInstance().getActivity()
						.setDetailResult(request.getData().toString());
				PhoneUtil.saveValueToSharedPreferences("sysTime", request
						.getData().getString("SYSTIME"));
			}
		} else if ("openPageOne".equals(action)) {
			ApplicationExtension.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}

			});
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("getCalendar".equals(action)) { // 获取手机日历
			ApplicationExtension.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}

			});
			Parameters.taskMap.remove(task.getTaskId());
		} else if ("openMyCrossBorderPayee".equals(action)) { // 海外汇款
			Intent intent = new Intent();
			intent.putExtra("isFromHtml", true);
			intent.putExtra("taskId", task.getTaskId());
			if (request.getData() != null
					&& !TextUtils.isEmpty(request.getData().toString()
							.replace("{", "").replace("}", ""))) {
				intent.putExtra("json", request.getData().toString());
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ApplicationExtension.getInstance(),
					SelectOverseaPayeeActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("marginDown".equals(action)) {
			final String weex = request.getData().optString("url");
			ApplicationExtension.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});
		} else if ("financialTransferDemand".equals(action)) { // 理财功能
			// Right-button pattern with optional detail data. The next branch repeats it with a
			// different type.
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.LCPT_QUERY);
			ResponseBundle.getInstance().getActivity().showRightButton();
			if (request.getData() != null) {
				ResponseBundle.getInstance().getActivity()
						.setDetailResult(request.getData().toString());
			}
		} else if ("financialTradeDetail".equals(action)) { // 理财功能
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.JYMX_QUERY);
			ResponseBundle.getInstance().getActivity().showRightButton();
			if (request.getData() != null) {
				ResponseBundle.getInstance().getActivity()
						.setDetailResult(request.getData().toString());
			}
		} else if ("updateMenu".equals(action)) { // 菜单升级

			// updateMenu answers the task itself, either at once or from download listeners.
			updateMenu(context, request, task);

		} else if ("areaSort".equals(action)) {// 缴费城市选择跳转
			Intent intent = new Intent();
			intent.putExtra("taskId", task.getTaskId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isFromHtml", true);
			intent.putExtra("date", request.getData().toString());
			// The previously chosen payment city is cleared before the picker opens, so a stale
			// choice is not read as the new one.
			Parameters.select_city = "";
			intent.setClass(ApplicationExtension.getInstance(),
					PaymentCityActivity.class);
			ApplicationExtension.getInstance().startActivity(intent);
		} else if ("FaceRec".equals(action)) {// 人脸识别
			Activity activity = ResponseBundle.getInstance().getActivity();
			if (activity != null) {
				// Opens the face-recognition ready page in "face_recognize_amount" mode. The task
				// id goes under "mTaskId", unlike the "taskid" key used by the ID-card pages.
				Intent intent = new Intent(activity, ReadyActivity.class);
				intent.putExtra("RLSB", "face_recognize_amount");
				intent.putExtra("mTaskId", task.getTaskId());
				LoggerUtil.e("abc-uploadIdCard", "" + task.getTaskId());
				activity.startActivity(intent);
			}
		} else if ("fundShareAndAttention".equals(action)) { //基金详情页分享
			// Unlike the other deferred shares, this one also hands the request JSON to the host
			// page and uses MyQrCodeActivity.share with no separate message text. SHARECHANNEL
			// must hold a parseable JSON array string, or JSONArray throws after the right button
			// is already shown.
			Util.trackClickInfo("cl:sharefinancepro", "基金产品分享");
			JSONObject data = request.getData();

			String channelStr = data.optString("SHARECHANNEL");
			String title = data.optString("SHARETITLE");
			String shareOpenSiteUrl = data.optString("SHAREOPENSITEURL");
			String content = data.optString("SHARECONTENT");
			String shareImgUrl = data.optString("SHAREIMGURL");
			data.optString("FUNDCODE");
			data.optString("TACODE");

			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.SHARE_ATTENTION);
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(data.toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
			
			LoggerUtil.debug("--------financialSharePag--------",
					" 执行了   financialSharePag   ");
			
			JSONArray channelArr = new JSONArray(channelStr);
			List<String> channels = new ArrayList<String>();

			for (int i = 0; i < channelArr.length(); i++) {
				channels.add(channelArr.getString(i));
			}

			// Final copies let the listener capture the values from this request.
			final String titleS = title;
			final String contentS = content;
			final String imgUrlS = shareImgUrl;
			final String pkgUrlS = shareOpenSiteUrl;
			final List<String> channelsS = channels;

			BtnFinishEvent.getInstance().setFinishListener(
					new FinishListener() {
						@Override
						public void onFinishListener(boolean isNeedParse) {
							MyQrCodeActivity.share(ResponseBundle
									.getInstance().getActivity(), titleS,
									contentS, imgUrlS, pkgUrlS, channelsS);
						}
					});
			
			LoggerUtil.debug("--------financialSharePag--------", " 执行了   share   ");
			return true;
		} else if ("fundTradeDetail".equals(action)) { // 基金交易详情
			JSONObject data = request.getData();

			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.FUND_TRADE_DETAIL);
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(data.toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("openPDF".equals(action)) {
			// Passes the request JSON to the PDF page as the "data" string. Nothing happens
			// without a host page.
			JSONObject data = request.getData();
			Activity activity = ResponseBundle.getInstance().getActivity();
			if (activity != null) {
				Intent intent = new Intent(activity, OPenPDFActivity.class);
				intent.putExtra("data", data.toString());
				activity.startActivity(intent);
			}
		} else if ("create".equals(action)) {
			JSONObject data = request.getData();
			// Always builds a new chart handler on the bound page, then sends it "create" with a
			// margin object and "show" with {}. Both use this task, and an empty success response
			// follows.
			mChartServlet = new ChartServlet((Activity) mContext);
			JSONObject chartdata = new JSONObject();
			chartdata.put("url", data.optString("url"));
			// Built as text and parsed by jsRequest. For example, top_height "50" and
			// bottom_height "20" give {"left":0,"top":50,"right":20,"bottom":20}. If either height
			// is empty the text is not valid JSON, and jsRequest leaves the data unset.
			String margin = "{" + "\"left\"" + ":" + 0 + "," + "\"top\""
					+ ":" + data.optString("top_height") + "," + "\"right\""
					+ ":" + data.optString("bottom_height") + "," + "\"bottom\""
					+ ":" + data.optString("bottom_height") + "}";
			mChartServlet.handleRequest(jsRequest("create", margin), task);
			mChartServlet.handleRequest(jsRequest("show", "{}"), task);
			JSONObject response = new JSONObject();
			task.success(response);
		} else if ("start".equals(action)) {
			// Only "url" is forwarded. A chart handler is created on demand, so "start" also works
			// without a prior "create".
			JSONObject data = request.getData();
			JSONObject chartdata = new JSONObject();
			chartdata.put("url", data.optString("url"));
			// mChartServlet为空时重新创建
			if (mChartServlet == null) {
				mChartServlet = new ChartServlet((Activity) mContext);
			}
			mChartServlet.handleRequest(jsRequest("start", chartdata.toString()), task);
		} else if ("dismiss".equals(action)) {
			// Does nothing when no chart exists, so a "dismiss" sent twice is harmless.
			if (mChartServlet != null) {
				mChartServlet.handleRequest(jsRequest("dismiss", "{}"), task);
			}
		} else if ("MyIndentSort".equals(action)) {
			// Right-button pattern with the detail data passed unconditionally. The next three
			// branches repeat it with other types.
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.GJS_DETAIL_SEARCH);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(request.getData().toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("MetalBuyFilter".equals(action)) {
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.GJS_BUY_SEARCH);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(request.getData().toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("cncbiDetailQuery".equals(action)) {
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.XYGJ_SEARCH);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(request.getData().toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("RemoveAgreement".equals(action)) { // 解约
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.XYGJ_REMOVE);
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().getActivity()
					.setDetailResult(request.getData().toString());
			ResponseBundle.getInstance().getActivity().showRightButton();
		} else if ("openHref".equals(action)) { // 打开原生菜单
			// Delegates to openMenu, which chooses between a native menu item and a web page based
			// on the URL.
			CBWebviewActivity activity = ResponseBundle.getInstance().getActivity();
			openMenu(request, activity, task);

		} else if ("getAdvertJson".equals(action)) { // 读取本地广告数据
			// Reads the advert JSON string cached under "advStr" and answers it parsed under
			// "data". A value that is not a JSON object makes the constructor throw.
			String advertJson = new SharedUtil(ApplicationExtension.getInstance()
					.getApplicationContext()).getStringValueByKey("advStr");

			JSONObject object = new JSONObject(advertJson);

			JSONObject jo = new JSONObject();
			jo.put("data", object);
			task.success(jo);
			Parameters.taskMap.remove(task.getTaskId());

		} else if ("RollIntScales".equals(action)){
			// Right-button pattern for the last listed action, with optional detail data.
			ResponseBundle.getInstance().setTempTaskId(task.getTaskId());
			ResponseBundle.getInstance().setSearchGlassesType(UniqueKey.ZHTZ_SEARCH);
			ResponseBundle.getInstance().getActivity().showRightButton();
			if (request.getData() != null) {
				ResponseBundle.getInstance().getActivity()
						.setDetailResult(request.getData().toString());
			}
		}
		else {
			// An unknown "act" is logged and its task dropped from the map without an answer. The
			// method still returns true.
			LoggerUtil.debug("ActivityServlet ---act---:", "非法请求！");
			Parameters.taskMap.remove(task.getTaskId());

		}

		return true;
	}

	// 获取客户等级
	public static String getUserLevel() {
		// Stays null unless FrameworkManager reports a logged-in user. "financialAuthority" sends
		// the result back.
		String level = null;
		if (FrameworkManager.userIsLogin()) {
			level = Parameters.userInfo.getOPENLEVEL();
		}
		return level;
	}

	/**
	 * Set when a bind attempt found no customer number and showed the not-logged-in dialog. While
	 * it is set, checkServiceBind backs out of the page instead of binding again. Only
	 * "bindHceService" clears it.
	 */
	private boolean isBackPress;


	/**
	 * One connection object is reused for every bind and for unbindService, so unbinding matches
	 * the binding made here.
	 */
	private ServiceConnection mConnection = new HceServiceConnection(this);

	/**
	 * Does nothing when already bound. Otherwise it binds with the customer number as "userid" and
	 * blocks the calling thread for up to about one second. With no customer number it shows a
	 * login prompt instead. Callers use mService right after, so the service must be connected by
	 * then.
	 */
	private void checkServiceBind(Context context) {
		if (mIsBind) {
			return;
		}

		// A second call after the login prompt does not bind. It posts message 3 and backs out of
		// the page, continuing the exit the user already started.
		if (isBackPress) {
			CBWebviewActivity webActivity = ResponseBundle.getInstance()
					.getActivity();
			if (webActivity != null) {
				// 如果重新绑定并且已经执行了返回键，则设置菊花不显示
				webActivity.getHandler().sendEmptyMessage(3);
				// 继续执行返回
				webActivity.onBackPressed();
			}
			return;
		}

		// An explicit package is set so the bind action resolves only to the HCE app.
		Intent intent = new Intent("com.lanvelix.hce.aidl.service"); // 指定bindservice的action
		intent.setPackage("com.lanvelix.hce"); // 绑定不同应用时增加的intent参数

		// The customer number is fetched by request when missing and stored back into userInfo,
		// even when empty. Later calls reuse it without another request once it is non-empty.
		String mCtno = Parameters.userInfo.getmCtno();
		if (TextUtils.isEmpty(mCtno)) {
			mCtno = requestHceCtNo();
		}
		Parameters.userInfo.setmCtno(mCtno);
		if (!TextUtils.isEmpty(mCtno)) {
			intent.putExtra("userid", mCtno); // 需要与插件进行同步，做标识用
			context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

			// 等待服务绑定完成，最多约1秒
			int wait = 0;
			// Polls ten times at 100 ms. If the connection never flips mIsBind, it returns after
			// about 1000 ms with mIsBind still false.
			while (!mIsBind && wait < 10) {
				try {
					Thread.sleep(100);
					wait++;
				} catch (InterruptedException e) {
				}
			}
		} else {
			// With no usable host page, it returns without a dialog and without setting
			// isBackPress.
			if (ResponseBundle.getInstance().getActivity() == null
					|| ResponseBundle.getInstance().getActivity().isFinishing()) {
				return;
			}

			ApplicationExtension.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(
							ApplicationExtension.getInstance(), "",
							"您当前尚未登陆,不能提供此服务", "确定", null, true, true,
							new CallBackTask<Integer>() {
								@Override
								public void callback(Integer result) {
									// Confirming the not-logged-in dialog logs the user out.
									Util.logout(false, null);
								}
							});
					Util.showXYKDialog(simpleAlertDialog,
							ResponseBundle.getInstance().getActivity());
				}
			});

			// Marks the refusal, so the next call backs out instead of prompting again.
			isBackPress = true;
		}
	}

	/**
	 * 判断是否支持NFC功能
	 * 
	 * @param context
	 * @return 是否支持NFC
	 */
	public static boolean isHasNfc(Context context) {
		// Reports only whether the device declares the NFC hardware feature, not whether NFC is
		// switched on.
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_NFC);
	}

	/**
	 * 判断系统版本是否支持HCE
	 * 
	 * @return 系统版本是否满足
	 */
	public static boolean isVersionOk() {
		// Android version >= 4.4
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * The HCE app counts as installed when PackageManager can resolve its package.
	 * NameNotFoundException is the only failure treated as "not installed".
	 */
	public static boolean isInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.lanvelix.hce", 0);
			return true;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
		}
		return false;
	}

	/**
	 * 请求PEMBGCST接口，获取CTNO
	 */
	public static String requestHceCtNo() {
		// Sends an empty PEMBGCST request through FrameworkManager and returns CSTNO only when
		// RETCODE equals the expected literal code. A null response or any other code returns "",
		// which callers treat as not logged in.
		JSONObject jsonObject = FrameworkManager.request(new JSONObject(),
				"PEMBGCST");
		if (jsonObject != null) {
			if ("AAAAAAA".equals(Util.getjsonObj(jsonObject,
					"RETCODE"))) {
				return Util.getjsonObj(jsonObject, "CSTNO");
			} else {
				LoggerUtil.warn("ApplicationExtension",
						"=============>result!=RESPONSE_OK");
			}
		}
		return "";
	}

	/**
	 * 更新菜单
	 * 
	 * @param context
	 * @param request
	 * @param task
	 * @throws JSONException
	 */
	public void updateMenu(final Context context,
			final CBServletRequest request,
			final AbstractTask<JSONObject> task) throws JSONException {
		// Answers {"data":{"state":1}} at once in three cases: the menu id is unknown,
		// checkMenuVersionUpdate reports true, or the element needs no update or is not a leaf.
		// Otherwise the download pool takes over, and the listeners created for the downloads
		// receive the task.
		final String menuId = request.getData().optString("menuId");
		final JSONObject jo = new JSONObject();
		final Element element = (Element) AllMenuParseUtil.getInstance()
				.getELementById(context, menuId);
		final String taskId = task.getTaskId();
		// 查找不到要升级的菜单元素
		if (element == null) {
			JSONObject container = new JSONObject();
			jo.put("state", 1);

			container.put("data", jo);
			task.success(container);
			Parameters.taskMap.remove(taskId);
		} else if (VersionManageUtil.checkMenuVersionUpdate(element)) {
			JSONObject container = new JSONObject();
			jo.put("state", 1);

			container.put("data", jo);
			task.success(container);
			Parameters.taskMap.remove(taskId);
		} else if (!Util.isElementNeedUpdate(element)
				|| !"1".equals(element.attributeValue("isleaf"))) {
			JSONObject container = new JSONObject();
			jo.put("state", 1);

			container.put("data", jo);
			task.success(container);
			Parameters.taskMap.remove(taskId);
		} else {
			// Menu id "100406" has extra parts, found by checkBalPackSignUpdate, and each is
			// downloaded as its own task. Every other menu downloads as a single element.
			if ("100406".equals(menuId)) {
				final Element signElement = element;

				final List<Element> signElementList = Util
						.checkBalPackSignUpdate(context, "100406",
								signElement);
				if (signElementList != null && signElementList.size() > 0) {
					ThreadManager.ThreadPoolProxy downloadPool = ThreadManager
							.getDownloadPool();

					// One MenuDownloadTask per part runs on the shared pool. Every success
					// listener receives the same jo and task, and every failure listener also
					// receives the pool.
					for (final Element element2 : signElementList) {

						// 开始下载
						downloadPool.execute(new MenuDownloadTask(element2, null,
								new EmptyStartListener(this),
								new MenuUpdateSuccessListener(this, element2, context,
										signElement, jo, task, taskId),
								new MenuUpdateFailedListener(this, element2, downloadPool,
										taskId, jo, task)));
					}
				} else {
					// 忽略并且不更新
					JSONObject container = new JSONObject();
					// No part needs downloading, so the request is answered with state 1 as in the
					// early cases.
					jo.put("state", 1);
					container.put("data", jo);
					task.success(container);
					Parameters.taskMap.remove(taskId);
				}
			} else {
				// Single-element download. The success and failure listeners get the menu id, jo
				// and task so they can answer when the download ends.
				ThreadManager.getDownloadPool().execute(
						new MenuDownloadTask(element, null,
								new EmptyStartListenerAlt(this),
								new MenuSingleUpdateSuccessListener(this, menuId, element,
										jo, task, taskId),
								new MenuSingleUpdateFailedListener(this, menuId, jo, task,
										taskId)));
			}
		}
	}

	/**
	 * Records the web view's context for mContext. This must happen before "alert" or the chart
	 * branches run.
	 */
	@Override
	public void bindJSWebview(CBJSWebView jsWebview) {
		mContext = jsWebview.getContext();
	}

	/**
	 * Parses data into ActionData for the chart handler. Text that is not valid JSON is silently
	 * ignored, leaving requestData.data unassigned while action is still set.
	 */
	private ActionData jsRequest(String action, String data) {
		ActionData requestData = new ActionData();
		requestData.action = action;
		try {
			requestData.data = new JSONObject(data);
		} catch (Exception e) {
		}
		return requestData;
	}
	
	/**
	 * Drops the shared chart handler. The next "start" or "create" builds a new one.
	 */
	public static void cleanChartServlet() {
		if (mChartServlet != null) {
			mChartServlet = null;
		}
	}

	
	/**
	 * 
	 * 打开H5菜单
	 * 
	 * @param request
	 * @param context
	 * @param task
	 * @throws UnsupportedEncodingException
	 */
	private void openMenu(CBServletRequest request,Activity context,AbstractTask<?> task) throws UnsupportedEncodingException{
		
		// A URL containing "href=" is treated as a native menu link. The text after the first
		// "href=" up to any second one is taken as the menu id, so "page?href=100406" yields
		// "100406". Any other non-empty URL opens in WebviewActivity the same way "openWebPage"
		// does.
		String url = "";
		Intent intent = new Intent();
		if (request.getData() != null) {
			url = request.getData().optString("url");
			if (!TextUtils.isEmpty(url)) {
				if (url.indexOf("href=") != -1) {
					String menuId = url.split("href=")[1];
					
					// 获取所有菜单树信息
					if (AllMenuParseUtil.mAllMenusDocumentList == null) {
						// The menu tree is loaded once and cached in AllMenuParseUtil before the
						// id lookup, so the lookup has documents to search.
						AllMenuParseUtil.mAllMenusDocumentList = AllMenuParseUtil
								.getInstance().getDocumentList(context);
					}
					Element element = (Element) AllMenuParseUtil.getInstance()
							.getELementById(context, menuId);
					if (context != null) {
						Util.clickItemEvent(context, element);
					}
					
				} else {
					Activity activity = ResponseBundle.getInstance()
							.getActivity();
					if (activity != null) {
						final String urlStr = new String(url.getBytes(),
								"UTF-8");
						Intent intent2 = new Intent(activity,
								WebviewActivity.class);
						intent2.putExtra("url", urlStr);
						intent2.putExtra("taskid", task.getTaskId());
						intent2.putExtra("alertMsg", request.getData()
								.optString("alertMsg"));
						intent2.putExtra("shareData",
								request.getData().optString("needShare"));
						activity.startActivity(intent2);
						
						// 关闭本页
						if ("1".equals(request.getData().optString("isClose"))) {
							// "isClose": "1" backs out of the calling page after the web page
							// opens, as in "openWebPage".
							activity.onBackPressed();
						}

					}
				}
			}
		}
	
	}
}
