/*
 * Base activity for the app's screens. On create it initializes the framework and, unless its
 * exact class is listed in handshakeCheckOff, reads FrameworkManager2's security mode: for -2 it
 * shows a progress dialog and waits on initResultListener, and for -1 or 1 it also starts
 * SecurityInitTask on the long thread pool. Lifecycle hooks hide the framework keyboard, set
 * ActivityHolder on resume and clear it on pause. Responses posted through sendMsg reach
 * handleMessage on defaultHandler, which handles shared codes before subclasses see them. Clicks
 * go through one static 400 ms debounce, and logout requests are routed through LoginoutListener.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.device.DeviceInfo;
import com.lanvelix.cbframework.event.ActivityHolder;
import com.lanvelix.cbframework.common.util.AppInfo;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.HandshakeProvider;
import com.lanvelix.mobilebank.activity.login.LockScreentActivity;
import com.lanvelix.mobilebank.customview.AnimType;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.CiticMobilebankInit;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginoutListener;
import com.lanvelix.newmobilebank.map.BaiduMapMarkerActivity;
import com.lanvelix.newmobilebank.map.BaiduMapRouteActivity;
import com.lanvelix.newmobilebank.ui.view.Panel;
import com.garretor.bank.mobile.R;

import org.json.JSONObject;

/**
 * BaseActivity，输入校验和基础的UI
 */
public class BaseActivity extends Activity implements Handler.Callback,
		View.OnClickListener, HandshakeProvider, LoginoutListener {
	/**
	 * A message with this what makes commonHandlerMassage show the progress dialog, and the
	 * message never reaches bussnessHandlerMassage.
	 */
	public static final int WHAT_MSG_SHOW_PROGRESSDIALOG = 900;
	public static final int WHAT_MSG_SHOW_SESSION_TIMEOUT = 9000;
	/**
	 * This handler is built with the activity as its Handler.Callback and uses the Looper of the
	 * thread that constructs the activity, so every message from sendMsg ends in handleMessage on
	 * that thread.
	 */
	public Handler defaultHandler = new Handler(this);
	/**
	 * It is added to FrameworkManager2 in onCreate only while a handshake is pending, and removed
	 * in onStop for every class that requires a handshake.
	 */
	FrameworkCallback.SessionCallback initResultListener = new SessionEventListener(
			this);
	/**
	 * A static field, so one RequestTimingReporter created in the static block serves every
	 * activity instance.
	 */
	public static FrameworkCallback.JsonCallback listener;
	// 不需要握手检查的页面
	private static Class[] handshakeCheckOff;
	/**
	 * Shared by all activities because it is static; it starts at 0, so the first click after
	 * launch is always valid.
	 */
	private static long lastClickTime = 0L;

	static {
		BaseActivity.listener = new RequestTimingReporter();
		BaseActivity.handshakeCheckOff = new Class[] {
				MainActivity.class, SplashActivity.class,
				ScannerActivity.class, ServiceHelperActivity.class,
				BaiduMapMarkerActivity.class, BaiduMapRouteActivity.class };
	}

	/**
	 * Returns false only when the runtime class is exactly one of handshakeCheckOff; the check
	 * uses ==, so a subclass of a listed activity still requires the handshake.
	 */
	final boolean requireHandshake() {
		boolean required = true;
		Class[] handshakeCheckOff;
		for (int length = (handshakeCheckOff = BaseActivity.handshakeCheckOff).length, i = 0; i < length; ++i) {
			if (this.getClass() == handshakeCheckOff[i]) {
				required = false;
				break;
			}
		}
		return required;
	}

	/**
	 * Parses the "business" field, which holds JSON as a string: status 0 when it is missing or
	 * empty, 1 when the text is not a JSON object, and 2 with business set on success. For
	 * example, "{\"a\":1}" gives 2 and "x" gives 1.
	 */
	static BusinessResult GetBus(final JSONObject jsonObject) {
		final BusinessResult businessResult = new BusinessResult();
		final String businessText = jsonObject.optString("business", "");
		if (businessText == null || businessText.length() == 0) {
			businessResult.status = 0;
		} else {
			try {
				businessResult.business = new JSONObject(businessText);
				businessResult.status = 2;
			} catch (Exception ex) {
				businessResult.status = 1;
			}
		}
		return businessResult;
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// The framework is initialized first because the switch below reads its security mode.
		CiticMobilebankInit.getInstance().initCMBFramework(this.getApplication());
		if (this.requireHandshake()) {
			// Mode -2 only shows the dialog and waits for the listener, -1 and 1 also start a new
			// SecurityInitTask, and any other mode leaves the screen usable at once.
			switch (FrameworkManager2.getSecurityMode()) {
			case -2: {
				LoggerUtil.warn(
						"BaseActivity",
						"现在的握手状态======STATE_DOING========>"
								+ FrameworkManager2.getSecurityMode());
				ProgressDialogCreater.showProgressDialog(this);
				FrameworkManager2.addCallback(this.initResultListener);
				break;
			}
			case -1:
			case 1: {
				LoggerUtil
						.warn("BaseActivity",
								"现在的握手状态=====STATE_NULL||STATE_FAILED=========>"
										+ FrameworkManager2.getSecurityMode());
				ProgressDialogCreater.showProgressDialog(this);
				FrameworkManager2.addCallback(this.initResultListener);
				ThreadManager.getLongPool()
						.execute(new SecurityInitTask(this));
				break;
			}
			default:
				break;
			}
		}
	}

	protected void initUI() {
	}

	protected void startMainView() {
	}

	protected boolean inputIsValidate() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The framework keyboard is hidden again here, after being hidden in onPause and onStop as
		// well.
		FrameworkManager2.getKeyboardHandler().hide();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// ActivityHolder is cleared here and set again in onResume.
		ActivityHolder.clearActivity();
		FrameworkManager2.getKeyboardHandler().hide();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This mirrors onCreate, which adds the listener only for classes that require a
		// handshake.
		if (this.requireHandshake()) {
			FrameworkManager2.removeCallback(this.initResultListener);
		}
		Util.activityOnstop();
		FrameworkManager2.getKeyboardHandler().hide();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The lock screen and the web view activity are not tracked; every other screen reports
		// its class name on each resume.
		if (this.getClass() != LockScreentActivity.class
				&& this.getClass() != CBWebviewActivity.class) {
			Util.trackPageEnterInfo(this.getClass().getName());
		}
		ActivityHolder.setActivity(this);
		Util.timeOutAndLogout(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		// While the framework keyboard is showing, any key press is consumed and only hides the
		// keyboard.
		if (FrameworkManager2.getKeyboardHandler().isShowing()) {
			FrameworkManager2.getKeyboardHandler().hide();
			return true;
		}
		// On Back, close the left menu panel if it is open. On layouts without that
		// panel the lookup fails, the exception is swallowed and normal Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				final Panel panel = (Panel) this.findViewById(R.id.id_left_menu);
				if (panel.isOpen()) {
					panel.setOpen(false, true);
					return true;
				}
			} catch (Exception ex) {
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Uses FLAG_ACTIVITY_CLEAR_TOP. When needLogin is true, nothing starts unless the user is logged in.
	 */
	public void dispatcherActivity(final Class clazz, final boolean needLogin) {
		final Intent intent = new Intent();
		intent.setClass(this, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!needLogin || FrameworkManager.userIsLogin()) {
			this.startActivity(intent);
		}
	}

	public void dispatcherActivity(final Class clazz, final String addState) {
		final Intent intent = new Intent();
		intent.setClass(this, clazz);
		intent.putExtra("addState", addState);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}

	public void dispatcherActivity(final Class clazz) {
		final Intent intent = new Intent();
		intent.setClass(this, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}

	/**
	 * enterAnim pairs slide_enter_in with slide_exit_out, and exitAnim pairs it with
	 * slide_exit_in. Any other type passes 0 for both ids, so the activity starts without a custom
	 * animation.
	 */
	public void dispatcherActivity(final Intent intent, final AnimType animType) {
		int enterAnimId = R.anim.slide_enter_in;
		int exitAnimId = 0;
		switch (animType) {
		case enterAnim: {
			exitAnimId = R.anim.slide_exit_out;
			break;
		}
		case exitAnim: {
			exitAnimId = R.anim.slide_exit_in;
			break;
		}
		default: {
			enterAnimId = 0;
			break;
		}
		}
		this.startActivity(intent);
		this.overridePendingTransition(enterAnimId, exitAnimId);
	}

	public void sendMsg(final int what, final ResponseInfo obj) {
		final Message message = this.defaultHandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		this.defaultHandler.sendMessage(message);
	}

	@Override
	public boolean handleMessage(final Message message) {
		// Shared codes are checked first, so bussnessHandlerMassage sees only messages that
		// commonHandlerMassage did not consume. Its return value is ignored because every message
		// is reported as handled.
		if (!this.commonHandlerMassage(message)) {
			this.bussnessHandlerMassage(message);
		}
		return true;
	}

	/**
	 * A what of 900 shows the progress dialog. A ResponseInfo whose retCode or respCode is MBFO010
	 * hides the dialog and shows two buttons wired to ReinitFrameworkClickListener and
	 * ReinitLoginClickListener. A retCode of MBFO123 shows a one-button alert wired to
	 * LogoutClickListener. Anything else returns false.
	 */
	private boolean commonHandlerMassage(final Message message) {
		if (message.what == WHAT_MSG_SHOW_PROGRESSDIALOG) {
			ProgressDialogCreater.showProgressDialog(this);
			return true;
		}
		final Object obj = message.obj;
		if (obj != null && obj instanceof ResponseInfo) {
			final ResponseInfo responseInfo = (ResponseInfo) obj;
			if ("MBFO010".equals(responseInfo.getRetCode())
					|| "MBFO010".equals(responseInfo.getRespCode())) {
				ProgressDialogCreater.hideProgressDialog();
				DialogCenter.showTwoButtonDialog(this, "退出", "重新登录",
						responseInfo.getRetMsg(),
						new ReinitFrameworkClickListener(this),
						new ReinitLoginClickListener(this), false, false);
				return true;
			}
			if ("MBFO123".equals(responseInfo.getRetCode())) {
				DialogCenter.showOneButtonDialogWithAlert(this,
						responseInfo.getRetMsg(), R.string.confirm,
						new LogoutClickListener(this), false, false);
				return true;
			}
		}
		return false;
	}

	public boolean bussnessHandlerMassage(final Message message) {
		return false;
	}

	@Override
	public JSONObject getHandshakeData() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sys-serial", DeviceInfo.buildDeviceInfo());
			jsonObject.put("ser-version", "1.3");
			jsonObject.put("sys-version", "1.3");
			jsonObject.put("sys-client", AppUtil.getClientType());
			jsonObject.put("client-version", AppInfo.getVersionName());
			jsonObject.put("sys-screenw", "320");
			jsonObject.put("sys-screenh", "480");
			jsonObject.put("var-city", "");
			jsonObject.put("shake-flag", "0");
			jsonObject.put("user-guide", "0");
			// The values are joined with "|"; String.valueOf turns a null part into the text
			// "null", for example "null|M1|Android|9".
			jsonObject
					.put("LOGREVINF1",
							String.valueOf(String.valueOf(AppUtil
									.getDeviceBrand()))
									+ "|"
									+ String.valueOf(AppUtil.getDeviceModel())
									+ "|"
									+ "Android"
									+ "|"
									+ String.valueOf(AppUtil.getOsVersion()));
			jsonObject
					.put("LOGREVINF2",
							String.valueOf(String.valueOf(AppUtil
									.getDeviceId()))
									+ "|"
									+ String.valueOf(AppUtil.getDeviceId())
									+ "|"
									+ String.valueOf(AppUtil.getMacAddress())
									+ "|"
									+ String.valueOf(String.valueOf(AppUtil
											.getIpAddress())));
		} catch (Exception ex) {
			CBLogger.t(ex);
		}
		return jsonObject;
	}

	// 400ms内的重复点击视为无效
	public static boolean isValidClick() {
		// Every call resets lastClickTime, valid or not, so taps at 0, 300 and 600 ms give valid,
		// invalid and invalid, since each gap of 300 is under 400.
		final long currentTimeMillis = System.currentTimeMillis();
		boolean valid;
		if (currentTimeMillis - lastClickTime < 400L) {
			lastClickTime = System.currentTimeMillis();
			valid = false;
		} else {
			lastClickTime = System.currentTimeMillis();
			valid = true;
		}
		return valid;
	}

	public void setOnClickListener(final View view,
			final View.OnClickListener onClickListener) {
		// The given listener is wrapped in ValidClickListener together with this activity before
		// it is attached.
		view.setOnClickListener(new ValidClickListener(
				this, onClickListener));
	}

	@Override
	public void onClick(final View view) {
		// Debounced clicks go to the viewClickListener hook, which subclasses override.
		if (isValidClick()) {
			this.viewClickListener(view);
		}
	}

	public void viewClickListener(final View view) {
	}

	@Override
	public void onLoginoutListener(final Activity activity, final boolean loggedOut,
			final boolean finishCaller, final Class clazz) {
		// A null activity is ignored, because LoginoutListener needs it as the intent context and
		// may finish it.
		if (activity != null) {
			this.LoginoutListener(activity, loggedOut, finishCaller, clazz);
		}
	}

	public void LoginoutListener(final Activity activity, final boolean loggedOut,
			final boolean finishCaller, final Class clazz) {
		// Nothing happens unless loggedOut is true. The target starts from MainActivity's context when one
		// exists, else from the given activity. finishCaller also finishes the caller.
		if (loggedOut) {
			Util.clearActivityContainer(Parameters.ActivityContainer);
			if (clazz != null) {
				final Intent intent = new Intent();
				intent.setClass(activity, clazz);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (MainActivity.getAppContext() == null) {
					activity.startActivity(intent);
				} else {
					MainActivity.getAppContext().startActivity(intent);
				}
			}
			// The web view activity held by ResponseBundle is finished even when clazz is null.
			finishWebviewActivity();
			// The isFinishing check avoids calling finish on a caller that is already finishing.
			if (finishCaller && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void finishWebviewActivity() {
		if (ResponseBundle.getInstance().getActivity() != null
				&& !ResponseBundle.getInstance().getActivity().isFinishing()) {
			ResponseBundle.getInstance().getActivity().finish();
		}
	}

	/**
	 * Holds GetBus's result: status 0 means empty, 1 means unparsable and 2 means business is set.
	 */
	static class BusinessResult {
		public JSONObject business;
		public int status;
	}
}
