/*
 * A verification-code input row made of a text field, a label, a note and a send button that
 * requests a one-time code over SMS or email. A tap picks the receiver, greys out the button,
 * starts a 60-second countdown and runs the request on ThreadManager's long pool. The worker posts
 * the outcome to defaultHandler, whose handleMessage notifies the VercodeListener or shows an
 * error dialog. For SMS, a content observer registered on the first tap can post the received code
 * back through the same handler to fill the input.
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
import java.util.Set;

/**
 * 验证码输入控件
 */
public class SettingCheckVercodeView extends LinearLayout implements Handler.Callback {

    public final static String SMS_TEMPLATE_REGISTER = "0001"; // "注册";
    public final static String SMS_TEMPLATE_RESETPWD = "0002"; // "重置短信密码";
    public final static String SMS_TEMPLATE_CHANGE_MOBILE = "0003"; // "变更交易手机号";
    public final static String SMS_TEMPLATE_OPEN_PENNY = "0004"; // "开通理财宝";
    public final static String SMS_TEMPLATE_CHANGE_PAY_LIMIT = "0005"; // "修改支付限额";
    public final static String SMS_TEMPLATE_CARD_PAY = "0006"; // "快捷购卡";
    public final static String SMS_TEMPLATE_CARD_CTOC = "0007"; // "信开卡转账";
    

    public static String CHANNEL_MOBILE = "1";// 手机发送短信
    public static String CHANNEL_EMAIL = "2";// 发送至邮箱

    /**
     * Set by canceled(); once true, handleMessage drops every message, so late replies from a
     * worker no longer touch the UI or the listener.
     */
    private boolean isCanceled;

    private ClearEditText mEditText;
    Button mButton;
    private TextView txt_label;
    private VercodeListener mListener;
    private CountDownTimer timer;
    EditText edt_rcv_obj = null;

    Context mContext;
    private Vercode vercode;

    /**
     * Message codes for defaultHandler; the workers send the OK and ERROR codes, and handleMessage
     * acts on those two plus WHAT_MSG_GET_SMSCODE_OK.
     */
    int WHAT_MSG_GET_VERCODE_OK = 100;
    int WHAT_MSG_GET_VERCODE_ERROR = 101;
    int WHAT_MSG_SHOW_PROGRESSDIALOG = 900;

    public static int WHAT_MSG_GET_SMSCODE_OK = 10001;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the view,
     * normally the UI thread; worker threads use it to hand results back there.
     */
    Handler defaultHandler = new Handler(this);
    private SmsDBObserver smsObserver;

    String btn_getVercode_text; // 获取验证码按钮内容，为空，默认使用'获取验证码'

    String channnel = CHANNEL_MOBILE;
    String rcvobj = "";
    private TextView tv_note;
    /**
     * Extra key/value pairs copied into the SMS request by requestMobileVercode;
     * setTrendsCommandTrancode stores TRANCODE here, and callers may add more through
     * getSmsRequestParameters.
     */
    Map<String, String> smsRequestParameters = new HashMap<String, String>();
    String LABLENO = "";
    
    public void setLABLENO(String mlableno) {
    	LABLENO = mlableno;
    }

    public EditText getVercodeEditText() {
        return mEditText;
    }

    public SettingCheckVercodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initUI();
    }

    public SettingCheckVercodeView(Context context) {
        super(context);
        this.mContext = context;
        initUI();
    }

    private void initUI() {

        LinearLayout layout = (LinearLayout) LinearLayout.inflate(mContext,
                R.layout.common_check_vercode, null);

        mEditText = (ClearEditText) layout
                .findViewById(R.id.id_common_check_vercode_edt_input_code);
        mButton = (Button) layout
                .findViewById(R.id.id_common_check_vercode_btn_get_code);

        txt_label = (TextView) layout.findViewById(R.id.txt_card_sms);
        tv_note = (TextView) layout.findViewById(R.id.tv_note);
        mButton.setText("获取验证码");
        mEditText.setHint("请输入验证码");
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// A linked input field, when set, wins over any value given through
            	// setRcvObj(String), and it is read fresh on every tap.
            	if (edt_rcv_obj != null) {
                    rcvobj = edt_rcv_obj.getText().toString();
                }
            	Parameters.phoneNumber = rcvobj;
                if (CHANNEL_EMAIL.equals(channnel)) {
                    // 邮件需要验证一次格式有效性
                    if (!Util.isEmail(rcvobj)) {
                        ToastCreater.showToast(mContext, "请输入正确的邮箱号");
                        return;
                    } else {
                        disenableBtn();
                        startTimer();
                        requestEmailVercode();
                    }
                } else {
                    disenableBtn();
                    LoggerUtil.warn("registerContentObserver",
                            "registerContentObserver");
                    // SmsDBObserver.sendTime is static, so it is shared by every instance of this
                    // view.
                    SmsDBObserver.sendTime = System.currentTimeMillis();
                    // one observer per view; it reads the latest sendTime
                    if (smsObserver == null) {
                        smsObserver = new SmsDBObserver(mContext.getContentResolver(), defaultHandler);
                        // Registered for smsUri and its descendants; onDetachedFromWindow
                        // unregisters it and clears the field, so a re-attached view registers
                        // again on its next tap.
                        mContext.getContentResolver().registerContentObserver(SmsDBObserver.smsUri, true, smsObserver);
                    }
                    startTimer();
                    requestMobileVercode();
                }
            }
        });
        addView(layout);
    }

    public String getVercode() {
        return mEditText.getText().toString();
    }
    
    public EditText getCodeInput() {
        return mEditText;
    }

    // 设置验证码通道类型
    public void setVercodeChannel(String channel) {
        // channnel is read on the next button tap, so switching the channel takes effect without
        // rebuilding the view, and the label text follows the channel.
        this.channnel = channel;
        if (CHANNEL_EMAIL.equals(channel)) {
            this.setVercodeLabel("邮箱验证码：");
        } else {
            this.setVercodeLabel("验证码：");
        }
    }

    // 设置接收对象
    public void setRcvObj(String obj) {
        this.rcvobj = obj;
    }

    /**
     * 设置获取动态码时需要验证的手机号或邮箱的输入框控件
     * 
     * @param mEditText
     */
    public void setRcvObj(EditText mEditText) {
        this.edt_rcv_obj = mEditText;
    }

    // 设置label label
    public void setVercodeLabel(String label) {
        txt_label.setVisibility(View.VISIBLE);
        txt_label.setText(label);
    }

    // 0：显示，1：不可见，2：隐藏
    public void setVercodeLabel(int visible) {
        // Any value other than 0, 1 or 2 leaves the label's visibility as it was.
        if (visible == 0) {
            txt_label.setVisibility(View.VISIBLE);
        } else if (visible == 1) {
            txt_label.setVisibility(View.INVISIBLE);
        } else if (visible == 2) {
            txt_label.setVisibility(View.GONE);
        }

    }

    public void setEDTHint(int resid) {
        mEditText.setHint(resid);
    }

    public void setBtnText(String text_str) {
        this.btn_getVercode_text = text_str;
        mButton.setText(btn_getVercode_text);
    }

    public void setOnVercodeListener(VercodeListener listener) {
        mListener = listener;
    }

    public Map<String, String> getSmsRequestParameters() {
        return smsRequestParameters;
    }

    /**
     * The timer is created once and reused by later calls, and start() restarts a 60-second
     * countdown that ticks every second. Integer division shows whole seconds, so 45500 ms left
     * gives 重新获取(45秒). When it ends, the button is re-enabled and shows btn_getVercode_text, or
     * 重新获取 if that is empty.
     */
    final void startTimer() {
        if (timer == null) {
            timer = new CountDownTimer(60 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    mButton.setText("重新获取(" + (millisUntilFinished / 1000) + "秒)");
                }

                public void onFinish() {
                    enableBtn();
                    if(Util.isEmpty(btn_getVercode_text)) {
                        btn_getVercode_text = "重新获取";
                    }

                    mButton.setText(btn_getVercode_text);
                }
            };
        }
        timer.start();
    }

    /**
     * cancel() alone would skip onFinish, so onFinish is called directly to re-enable the button;
     * it also fills an empty btn_getVercode_text with 重新获取, so the button ends up showing the
     * saved text or 重新获取. The input is then cleared, and the timer is dropped so the next
     * startTimer builds a fresh one. Nothing happens when no timer exists.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
            timer = null;
            enableBtn();
            mEditText.setText("");
            if(Util.isEmpty(btn_getVercode_text)) {
                btn_getVercode_text = "获取验证码";
            }
            mButton.setText(btn_getVercode_text);
        }
    }

    /**
     * The isEnabled guard makes repeated calls harmless; enableBtn mirrors it with the blue
     * background and white text.
     */
    final void disenableBtn() {
        if (mButton != null && mButton.isEnabled()) {
            mButton.setEnabled(false);
            mButton.setPressed(true);
            mButton.setBackgroundResource(R.drawable.check_code_gray_bg);
            mButton.setTextColor(Color.GRAY);
        }
    }

    final void enableBtn() {
        if (mButton != null && !mButton.isEnabled()) {
            mButton.setEnabled(true);
            mButton.setPressed(false);
            mButton.setBackgroundResource(R.drawable.check_code_blue_bg);
            mButton.setTextColor(Color.WHITE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (isCanceled) {
            return true;
        }

        if (msg.what == WHAT_MSG_GET_VERCODE_OK) {
            if (msg.obj != null) {
                vercode = (Vercode) msg.obj;
            }
            if (mListener != null) {
                mListener.onGeted(vercode.vaid);
            }
        } else if (msg.what == WHAT_MSG_GET_SMSCODE_OK) {
            // This code carries the received text as a String in obj and fills the input with it
            // directly.
            mEditText.setText((String) msg.obj);
        } else if (msg.what == WHAT_MSG_GET_VERCODE_ERROR) {
            ResponseInfo responseInfo = (ResponseInfo) msg.obj;
            // 需要重新登录
            if ("MBFO010".equals(responseInfo
                    .getRetCode())
                    || "MBFO010"
                            .equals(responseInfo.getRespCode())) {
                DialogCenter.showOneButtonDialogWithAlert(mContext,
                        responseInfo.getRetMsg(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.reInitFramework(mContext,
                                        LoginActivity.class);
                            }
                        }, false, false);
                return true;
            }
            // Any other failure shows the ResponseInfo's toString text, including the default
            // ResponseInfo built when nothing was parsed.
            DialogCenter.showMessageDialogWithAlert(mContext,
                    responseInfo.toString());
        }

        return true;
    }

    /**
     * Stops the countdown without calling onFinish, so the button stays disabled; the SMS observer
     * is left for onDetachedFromWindow to remove.
     */
    public void canceled() {
        isCanceled = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (smsObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
    }

    /**
     * 请求手机动态码
     */
    final void requestMobileVercode() {
        // Runs off the UI thread; rcvobj, LABLENO and smsRequestParameters are read when the task
        // executes, so changes made after the tap but before it runs are included.
        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                ResponseInfo ri = new ResponseInfo();

                try {

                    JSONObject req = new JSONObject();
                    req.put("MOBPHNO", Util.trim(rcvobj));   //动态码需要手机号
                    req.put("LABLENO", LABLENO);
                    req.put("CSTNAME", Parameters.userInfo.getCSTNAME());//姓名
                    if (null != smsRequestParameters) {
                        Set<String> keySet = smsRequestParameters.keySet();
                        // Entries are copied after the fixed keys, so a map entry named MOBPHNO,
                        // LABLENO or CSTNAME replaces the value set above.
                        for (String key : keySet) {
                            String value = smsRequestParameters
                                    .get(key);
                            req.put(key, Util.trim(value));
                        }
                    }

                    LoggerUtil.warn("获取验证码接口请求:", "" + req);
                    // Called on the pool thread with transaction code PECPGDYN; the JSONObject
                    // reply is converted by getResponseInfo for the success check below.
                    JSONObject res = FrameworkManager
                            .requestBL(
                                    req,
                                    "PECPGDYN");

                    LoggerUtil.warn("获取验证码接口响应:", "" + res);
                    ri = FrameworkManager.getResponseInfo(res);

                    if (ri.isSuccsess()) {
                        Vercode v = new Vercode();
                        // The SMS path takes no id from the reply, so the listener always receives
                        // the fixed string PWDID.
                        v.vaid = "PWDID";
                        Message msg = defaultHandler.obtainMessage();
                        msg.obj = v;
                        msg.what = WHAT_MSG_GET_VERCODE_OK;
                        defaultHandler.sendMessage(msg);
                        return;
                    }

                } catch (JSONException e) {

                }

                // Reached on a non-success reply or on a JSONException, which leaves ri as
                // whatever it held at that point, at first the empty ResponseInfo created at the
                // top.
                Message msg = defaultHandler.obtainMessage();
                msg.what = WHAT_MSG_GET_VERCODE_ERROR;
                msg.obj = ri;
                defaultHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 请求邮箱动态码
     */
    final void requestEmailVercode() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {

                Message msg;
                ResponseInfo ri = new ResponseInfo();

                try {
                    defaultHandler
                            .sendEmptyMessage(WHAT_MSG_SHOW_PROGRESSDIALOG);

                    JSONObject req = new JSONObject();
                    // Here the receiver is the email, the phone number comes from the logged-in
                    // user's profile, and EMAILLABEL is fixed at 0001 whatever LABLENO holds.
                    req.put("TELNUM", Util.trim(Parameters.userInfo.getMOBPHNO()));// 手机号
                    req.put("CSTMAIL", Util.trim(rcvobj)); // 邮箱
                    req.put("EMAILLABEL", "0001");

                    LoggerUtil.debug("获取邮箱验证码接口请求:" + req);

                    JSONObject res = FrameworkManager.requestBL(req,
                            "PECPGEMD");

                    LoggerUtil.debug("获取邮箱验证码接口响应:" + res);
                    ri = FrameworkManager.getResponseInfo(res);

                    if (ri.isSuccsess()) {
                        Vercode v = new Vercode();
                        // Unlike the SMS path, the id comes from the reply's VAID field and
                        // reaches the listener through onGeted.
                        v.vaid = res.getString("VAID");
                        msg = defaultHandler.obtainMessage();
                        msg.obj = v;
                        msg.what = WHAT_MSG_GET_VERCODE_OK;
                        defaultHandler.sendMessage(msg);
                        return;
                    }

                } catch (JSONException e) {

                }

                msg = defaultHandler.obtainMessage();
                msg.what = WHAT_MSG_GET_VERCODE_ERROR;
                msg.obj = ri;
                defaultHandler.sendMessage(msg);
            }
        });
    }

    public void setNote(String phone){
    	tv_note.setVisibility(View.VISIBLE);
    	// The phone is passed through Util.hideMobile before being put into the sentence.
    	tv_note.setText("短信验证码已发送至手机" + Util.hideMobile(phone) + "请在180秒内输入");
    }

    /**
     * 设置发送短信请求的渠道交易码TRANCODE
     * 
     * @param trancode
     */
    public void setTrendsCommandTrancode(String trancode) {
        Map<String, String> smsRequestParameters = getSmsRequestParameters();
        // 渠道交易码
        if (Util.isEmpty(trancode)) {
        	new RuntimeException("  ====> Trends Command Trancode is empty !");
        }
        // Writes into the same map that requestMobileVercode copies, so TRANCODE reaches the next
        // SMS request; a later call replaces the earlier code.
        smsRequestParameters.put("TRANCODE", trancode);

    }

    public static interface VercodeListener {
        public void onGeted(String vaid);
    }

    /**
     * Carries a result from a worker thread to handleMessage; only vaid is filled by the requests
     * in this class.
     */
    class Vercode {
        public String vano;
        public String vaid;
    }

}
