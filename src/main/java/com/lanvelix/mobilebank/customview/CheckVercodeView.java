/*
 * A compound view that lets the user ask for a verification code by SMS or by email and then type
 * it in. A click reads the recipient, disables the button, starts a 60-second countdown and sends
 * the request on a background pool. The worker posts its result to defaultHandler, whose
 * handleMessage runs on the creating thread's looper. There it passes the returned id to the
 * VercodeListener or shows an error dialog. On the SMS path an SmsDBObserver is registered once
 * per view and removed on detach. canceled() makes handleMessage drop every later message.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.tracker.EventTracker;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.SmsDBObserver;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CheckVercodeView extends LinearLayout implements Handler.Callback {
	Context mContext;
	EditText edt_rcv_obj = null ;
	Button mButton;
	/**
	 * Set only by canceled(); once true, handleMessage consumes every message without acting, and
	 * nothing here resets it.
	 */
	private boolean isCanceled;
	int WHAT_MSG_GET_VERCODE_OK = 100;
	int WHAT_MSG_GET_VERCODE_ERROR = 101;
	int WHAT_MSG_SHOW_PROGRESSDIALOG = 900;
	/**
	 * Bound to the looper of the thread that constructs the view, so worker results are handled
	 * there rather than on the pool thread.
	 */
	Handler defaultHandler = new Handler(this);
	private SmsDBObserver smsObserver;

	/**
	 * Any value other than CHANNEL_EMAIL sends the click down the SMS path.
	 */
	String channnel = CHANNEL_MOBILE;
	public static String CHANNEL_MOBILE = "1";
	public static String CHANNEL_EMAIL = "2";

	String rcvobj = "";
	private String err_msg_mobile = "请输入手机号";
	private String err_msg_email = "请先输入邮箱地址";
	private TextView txt_label;
	private VercodeListener mListener;
	private CountDownTimer timer;
	private ClearEditText mEditText;
	private Vercode vercode;
	private TextView tv_note;
	/**
	 * Extra key/value pairs merged into the SMS request JSON after the fixed keys, so a same-named
	 * entry replaces a fixed one.
	 */
	Map<String, String> smsRequestParameters = new HashMap<String, String>();;

	public EditText getVercodeEditText() {
		return mEditText;
	}

	public CheckVercodeView(Context context) {
		super(context);
		mContext = context;
		initUI();
	}
	public CheckVercodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI();
	}
	public static final String SMS_TEMPLATE_CHANGE_MOBILE = "0003";
	public static final String SMS_TEMPLATE_OPEN_PENNY = "0004";

	public static final String SMS_TEMPLATE_CARD_PAY = "0006";// 卡支付短信模板
	public static final String SMS_TEMPLATE_REGISTER = "0001";// 用户注册
	public static final String SMS_TEMPLATE_RESETPWD = "0002";// 重置密码
	public static final String SMS_TEMPLATE_CHANGE_PAY_LIMIT = "0005"; //修改支付限额
	public static final String SMS_TEMPLATE_CARD_CTOC = "0007";//卡号转账

	String btn_getVercode_text;
	private void initUI() {
		// Inflated with no parent and then added via addView at the end of initUI, so the layout
		// becomes this LinearLayout's only child.
		LinearLayout ll = (LinearLayout) LinearLayout.inflate(mContext,R.layout.common_check_vercode, null);
		mEditText = (ClearEditText) ll.findViewById(R.id.id_common_check_vercode_edt_input_code);
		mButton = (Button) ll.findViewById(R.id.id_common_check_vercode_btn_get_code);
		txt_label=(TextView) ll.findViewById(R.id.txt_card_sms);
		tv_note = (TextView ) ll.findViewById(R.id.tv_note);
		
		mButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A bound EditText wins over a string from setRcvObj(String), and it is reread on
				// every click.
				if(edt_rcv_obj!=null){ //如果绑定了对象edittext
					rcvobj = edt_rcv_obj.getText().toString();
				}
				Parameters.phoneNumber = rcvobj;
				if(CHANNEL_EMAIL.equals(channnel)){
					// An invalid address shows a toast and returns before the button is disabled
					// or the tracking event is sent.
					if ( !Util.isEmail(rcvobj ) ){
						ToastCreater.showToast( mContext, "请输入正确的邮箱号" );
						return ;
					}
					disenableBtn();
					startTimer();
					requestEmailVercode();
				}else{
					disenableBtn();
					LoggerUtil.warn("registerContentObserver", "registerContentObserver");
					// Stamped on every click, including repeats, before the request is posted.
					SmsDBObserver.sendTime = System.currentTimeMillis();
					// one observer per view; it reads the latest sendTime
					if (smsObserver == null) {
						smsObserver = new SmsDBObserver(mContext.getContentResolver(), defaultHandler);
						mContext.getContentResolver().registerContentObserver(SmsDBObserver.smsUri, true, smsObserver);
					}
					// The countdown's onFinish is what re-enables the button disabled just above.
					startTimer();
					requestMobileVercode();
				}

				// The "undefined" fallback is written back into the field, so later calls see it
				// too.
				if(Util.isEmpty(pagename)){
					pagename = "undefined";
				}

				Map<String,Object> event = new HashMap<>();
				event.put("event","custom");
				event.put("pageName",pagename);
				event.put("eventid","login_forpwd_code");
				EventTracker.track(event,null);
			}
		});
		this.addView(ll);
	}

	public void setInputErrorMsg(String err_msg_mobile) {
		this.err_msg_mobile = err_msg_mobile ;
	}

	public String getVercode() {
		return mEditText.getText().toString();
	}
	
	public EditText getCodeInput() {
		return mEditText;
	}

	String pagename = "";
	public void setPagename(String pagename) {
		this.pagename = pagename;
	}
	public String getPagename(){
		return Util.isEmpty(pagename)?"undefined":pagename;
	}

	public void setVercodeChannel(String channel) {
		this.channnel = channel;
		if(CHANNEL_EMAIL.equals(channel)){
			setVercodeLabel("邮箱验证码：");
		}else{
			setVercodeLabel("验证码：");
		}
	}

	public void setRcvObj(String obj) {
		this.rcvobj = obj;
	}

	/**
	 * 绑定一个edittext，输入完手机号或邮箱后可以直接点击发送验证码
	 */
	public void setRcvObj(EditText edt) {
		this.edt_rcv_obj = edt;
	}

	public void setVercodeLabel(String text) {
		txt_label.setVisibility(View.VISIBLE);
		txt_label.setText(text);
	}

	/**
	 * These are this method's own codes, not View constants: 0 shows, 1 hides, 2 removes. Passing
	 * View.GONE (8) changes nothing.
	 */
	public void setVercodeLabel(int visible) {
		if (visible == 0) {
			txt_label.setVisibility(View.VISIBLE);
		}
		if (visible == 1) {
			txt_label.setVisibility(View.INVISIBLE);
		}
		if (visible == 2) {
			txt_label.setVisibility(View.GONE);
		}
	}
	
	public void setEDTHint(int resid) {
		mEditText.setHint(resid);
	}
	
	public void setBtnText(String txt) {
		// Kept so onFinish and stopTimer can restore this text after a countdown.
		btn_getVercode_text = txt;
		mButton.setText(txt);
	}

	public void setOnVercodeListener(VercodeListener listener) {
		mListener = listener;
	}

	/**
	 * Holds the id the server returns; only vaid is filled by the request methods.
	 */
	class Vercode {
		public String vaid;
		public String vano;
	}

	/**
	 * handleMessage treats a message with this what as a String code and writes it into the input
	 * field.
	 */
	public static int WHAT_MSG_GET_SMSCODE_OK = 10001;

	@Override
	public boolean handleMessage(Message msg) {
		if (isCanceled) {
			return true;
		}
		if (msg.what == WHAT_MSG_GET_VERCODE_OK) {
			// A null obj keeps the previously stored vercode, and the listener then receives that
			// earlier id.
			if(msg.obj!=null){
				vercode = (Vercode) msg.obj;
			}
			if(mListener!=null){
				mListener.onGeted(vercode.vaid);
			}
		}else if(msg.what == WHAT_MSG_GET_SMSCODE_OK){
			mEditText.setText((String)msg.obj);
		}else if (msg.what == WHAT_MSG_GET_VERCODE_ERROR){
			ResponseInfo rinfo = (ResponseInfo) msg.obj ;
			// MBFO010 in either the return or the response code opens a one-button dialog whose
			// button reinitializes the framework at LoginActivity. Any other error shows the
			// ResponseInfo text.
			if(("MBFO010".equals(rinfo.getRetCode())) || ("MBFO010".equals(rinfo.getRespCode()))){
				DialogCenter.showOneButtonDialogWithAlert(this.mContext, rinfo.getRetMsg(), new OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.reInitFramework(mContext, LoginActivity.class);
					}
				}, false, false);
			}else{
				DialogCenter.showMessageDialogWithAlert(mContext, rinfo.toString());
			}
		}else if(msg.what == WHAT_MSG_SHOW_PROGRESSDIALOG){

		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering stops the observer outliving the view. Clearing the field lets the next
		// click register a fresh one.
		if (smsObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

	/**
	 * Stops the countdown without re-enabling the button, so it stays disabled along with the
	 * ignored results.
	 */
	public void canceled() {
		isCanceled = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * 请求手机验证码接口
	 */
	final void requestMobileVercode() {
		// Runs on the long pool, so rcvobj is read when the task runs, not when it was posted.
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				ResponseInfo responseInfo = new ResponseInfo();
				try {
					JSONObject jo = new JSONObject();
					jo.put("MOBPHNO",Util.trim(rcvobj));
					jo.put("LABLENO", "0053");// 提供验证码模板号
					jo.put("CSTNAME", Parameters.userInfo.getCSTNAME());
					// Entries added through getSmsRequestParameters or setTrendsCommandTrancode
					// are trimmed and sent with this request.
					if (smsRequestParameters != null) {
						for (String key : smsRequestParameters.keySet()) {
							jo.put(key, Util.trim(smsRequestParameters.get(key)));
						}
					}
					LoggerUtil.warn("获取验证码接口请求:", "" + jo);
					JSONObject jores = FrameworkManager.requestBL(jo, "PECPGDYN");
					LoggerUtil.warn("获取验证码接口响应:", "" + jores);
					responseInfo = FrameworkManager.getResponseInfo(jores);
					if (responseInfo.isSuccsess()) {
						Vercode vct = new Vercode();
						// optString yields an empty id when PWDID is absent, so a successful
						// response always reaches the listener.
						vct.vaid = jores.optString("PWDID");
						Message msg = defaultHandler.obtainMessage();
						msg.obj = vct;
						msg.what = WHAT_MSG_GET_VERCODE_OK;
						defaultHandler.sendMessage(msg);
						return;
					}
				} catch (JSONException e) {
				}
				Message msg = defaultHandler.obtainMessage();
				msg.what = WHAT_MSG_GET_VERCODE_ERROR;
				msg.obj = responseInfo;
				defaultHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 往后台请求邮箱验证码
	 */
	final void requestEmailVercode() {
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				ResponseInfo responseInfo = new ResponseInfo();
				try {
					defaultHandler.sendEmptyMessage(WHAT_MSG_SHOW_PROGRESSDIALOG);
					JSONObject jo = new JSONObject();
					jo.put("TELNUM", Util.trim(Parameters.userInfo.getMOBPHNO()));
					jo.put("CSTMAIL", Util.trim(rcvobj));
					jo.put("EMAILLABEL", "0001");// 提供验证码模板号
					LoggerUtil.debug("获取邮箱验证码接口请求:" + jo);
					JSONObject jores = FrameworkManager.requestBL(jo, "PECPGEMD");
					LoggerUtil.debug("获取邮箱验证码接口响应:" + jores);
					responseInfo = FrameworkManager.getResponseInfo(jores);
					if (responseInfo.isSuccsess()) {
						Vercode vct = new Vercode();
						// Unlike the SMS path, getString throws when VAID is missing. That falls
						// to the error message carrying a ResponseInfo that reported success.
						vct.vaid = jores.getString("VAID");
						Message msg = defaultHandler.obtainMessage();
						msg.obj = vct;
						msg.what = WHAT_MSG_GET_VERCODE_OK;
						defaultHandler.sendMessage(msg);
						return;
					}
				} catch (JSONException e) {
				}
				Message msg = defaultHandler.obtainMessage();
				msg.what = WHAT_MSG_GET_VERCODE_ERROR;
				msg.obj = responseInfo;
				defaultHandler.sendMessage(msg);
			}
		});
	}

	public void setNote(String mob){
		tv_note.setVisibility(View.VISIBLE);
		// The number is masked by Util.hideMobile before display.
		tv_note.setText("短信验证码已发送至手机"+Util.hideMobile(mob)+"请在180秒内输入");
	}
	final void startTimer() {
		if (timer == null) {
			// Counts 60000 ms in 1000 ms steps. A tick with 59000 ms left shows 59 seconds. The
			// timer is built once and reused, so a later start() restarts the same countdown.
			timer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					mButton.setText("重新获取(" + (millisUntilFinished / 1000) + "秒)");
				}

				@Override
				public void onFinish() {
					enableBtn();
					// A blank button text falls back to the retry label, and that fallback is
					// stored in btn_getVercode_text.
					if(Util.isEmpty(btn_getVercode_text)){
						btn_getVercode_text ="重新获取";
					}
					mButton.setText(btn_getVercode_text);
				}
			};
		}
		timer.start();
	}

	/**
	 * Only acts while a timer exists. It cancels the timer, then calls onFinish directly to
	 * re-enable and relabel the button, and clears the typed code.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.onFinish();
			timer = null;
			enableBtn();
			mEditText.setText("");
			// onFinish has already filled an empty btn_getVercode_text, so this check finds it set
			// and the retry label stays.
			if(Util.isEmpty(btn_getVercode_text)){
				btn_getVercode_text ="获取验证码";
			}
			mButton.setText(btn_getVercode_text);
		}
	}

	final void disenableBtn() {
		// The enabled-state guard lets repeated calls skip restyling. setPressed(true) keeps the
		// pressed look while the button is disabled.
		if (mButton != null && mButton.isEnabled()) {
			mButton.setEnabled(false);
			mButton.setPressed(true);
			mButton.setBackgroundResource(R.drawable.check_code_gray_bg);
			mButton.setTextColor(Color.GRAY);
		}
	}

	/**
	 * Mirror of disenableBtn, restoring the enabled style only when the button is currently
	 * disabled.
	 */
	final void enableBtn() {
		if (mButton != null && !mButton.isEnabled()) {
			mButton.setEnabled(true);
			mButton.setPressed(false);
			mButton.setBackgroundResource(R.drawable.check_code_blue_bg);
			mButton.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Called from handleMessage with the server-issued id once a request succeeds.
	 */
	public interface VercodeListener {
		public void onGeted(String vaid);
	}

	/**
	 * 获取发送短信验证码所需要的参数
	 */
	public Map<String, String> getSmsRequestParameters() {
		// Returns the field itself, so callers' changes go straight into the next SMS request.
		return smsRequestParameters;
	}

	/**
	 * 设置后台提供短信验证码交易号 TRANCODE
	 */
	public void setTrendsCommandTrancode(String tranCode) {
		Map<String, String> smsRequestMap = getSmsRequestParameters();
		if(Util.isEmpty(tranCode)){
			new RuntimeException("  ====> Trends Command Trancode is empty !") ;
		}
		// Stored in the shared map under TRANCODE, so requestMobileVercode sends it with every
		// later SMS request.
		smsRequestMap.put("TRANCODE", tranCode);
	}

}
