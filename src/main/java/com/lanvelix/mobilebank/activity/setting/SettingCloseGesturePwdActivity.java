/*
 * Lets the user turn off the gesture password by redrawing the current gesture or, once gestures
 * are locked, by confirming an SMS verification code. A drawn gesture is encrypted one character
 * at a time with the session key parts, sent through ServiceRequestManager.checkGestureRequest,
 * and its outcome comes back as a message to bussnessHandlerMassage. The SMS path needs a code
 * requested through vercodeView first, then the confirm button runs a background request that
 * posts OK or ERROR codes to the same handler. Both successes clear the shared gesture-locked
 * flag, report success "1" to the ResponseBundle listener and finish. The back key is swallowed,
 * so the title button, which reports "0", is the other way out.
 */
package com.lanvelix.mobilebank.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.mobilebank.activity.login.LockScreentActivity;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.LocusPassWordView;
import com.lanvelix.mobilebank.customview.SettingCheckVercodeView;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.ResponseListener;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SettingCloseGesturePwdActivity extends BaseActivity {
    /**
     * Log tag used by the background SMS confirmation request in onClick.
     */
    protected final static String TAG = SettingCloseGesturePwdActivity.class.getSimpleName();
    
    /**
     * Drawing grid for the gesture; its touch is disabled once the gesture is locked, leaving only
     * the SMS path.
     */
    LocusPassWordView lpwv;

    private CommonTitle common_title;
    // 下方内容区域
    private TextView title;

    /**
     * Set from onGeted when a code has been requested; inputIsValidate checks only that it is
     * non-empty before the confirm request may run.
     */
    String VAID;
    SettingCheckVercodeView vercodeView;
    private Button btn_sure;

    private TextView tv_setting_close_gesturepwd;
    /**
     * Panel holding the SMS code input and confirm button; the text link toggles it, and a gesture
     * lock forces it visible.
     */
    private LinearLayout lay_setting_kouling;
    /**
     * Hidden until a code is sent, then shows the masked phone number and time window.
     */
    TextView mobile_note;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_close_gesture_pwd_activity);
        Parameters.ActivityContainer.add(this);
        common_title = (CommonTitle) findViewById(R.id.common_title);
        // The title back action clears Parameters.isHtml only when it is "SET_GESTURE", finishes,
        // then reports success "0" to any pending listener so the caller still gets an answer.
        common_title.setTile("关闭手势密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("SET_GESTURE".equals(Parameters.isHtml)) {
                    Parameters.isHtml = "";
                }
                finish();
                ResponseListener listener = ResponseBundle.getInstance().getResponseListener();
                if (listener != null) {
                    Map<String, String> responseMap = new HashMap<String, String>();
                    responseMap.put("success", "0");
                    listener.onResponse(responseMap);
                }
            }
        });

        lay_setting_kouling = (LinearLayout) findViewById(R.id.lay_setting_kouling);
        title = (TextView) findViewById(R.id.title);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        vercodeView = (SettingCheckVercodeView) findViewById(R.id.checkvercodeview_setting_closegesturepassword);
        mobile_note = (TextView) findViewById(R.id.setting_closgesturepassword_mobile_note);
        tv_setting_close_gesturepwd = (TextView) findViewById(R.id.tv_setting_close_gesturepwd);
        // This activity is the click listener for both the text link and the confirm button;
        // onClick tells them apart by view identity.
        tv_setting_close_gesturepwd.setOnClickListener(this);
        vercodeView.setRcvObj("");
        vercodeView.setTrendsCommandTrancode("");
        vercodeView.setLABLENO("0009");
        vercodeView.setOnVercodeListener(new SettingCheckVercodeView.VercodeListener() {
            @Override
            public void onGeted(String rcvObj) {

                // Keeping the value here is what lets inputIsValidate pass its first check; the
                // note highlights the time window via Util.getBlueString.
                VAID = rcvObj;
                mobile_note.setVisibility(View.VISIBLE);
                mobile_note.setText(Util.getBlueString("短信验证码已发送至手机"
                                + Util.hideMobile(Parameters.userInfo.getMOBPHNO()), "180秒",
                        "内输入。"));
            }
        });
        btn_sure.setOnClickListener(this);

        title.setText("请绘制您所设的手势密码");
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                try {
                    // 逐字符加密后拼接为十六进制串
                    StringBuffer szMing = new StringBuffer();
                    for (int i = 0; i < mPassword.length(); i++) {
                        byte[] cipher = CB3Des.encrypt(String.valueOf(mPassword.charAt(i)).getBytes(),
                                SessionManager.getDecryptKeyPart(),
                                SessionManager.getClientKeyPart(), SessionManager.getSessionCode());
                        szMing.append(CBConverter.bytesToHex(cipher));
                    }
                    HashMap<String, String> realData = new HashMap<String, String>();
                    realData.put("GESTUREPWD", szMing.toString());
                    realData.put("DESCHANL", "M");
                    realData.put("CHANNEL", "M");
                    realData.put("TERMTYPE", "1");
                    // The grid is cleared before sending so the next attempt starts blank whatever
                    // the answer.
                    lpwv.clearPassword();

                    // bussnessHandlerMassage handles the CHECK_GESTURE_REQUEST codes this check is
                    // answered with.
                    ServiceRequestManager.checkGestureRequest(SettingCloseGesturePwdActivity.this,
                            defaultHandler, true, realData);
                } catch (Exception e) {
                    LoggerUtil.debug("异常处理     " + e);
                }
            }

            @Override
            public void onError(int num) {
                DialogCenter.showMessageDialogWithAlert(SettingCloseGesturePwdActivity.this,
                        R.string.seting_gesture_pwd_short);
            }

        });
        // A lock kept from earlier attempts takes effect at start: the grid is disabled and the
        // SMS panel shown before any drawing.
        if (Parameters.userInfo.isGestureLocked()) {// 已锁定
            lpwv.disableTouch();
            title.setText("您手势密码连续5次错误，请使用短信验证码");
            showBottomlayout();
        }

    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        // The progress dialog is hidden for every message before dispatch, including results of
        // the gesture check.
        ProgressDialogCreater.hideProgressDialog();
        switch (msg.what) {
            case ServiceRequestManager.SETTING_CLOSE_GESTURE_PWD_OK:
                // Clearing the lock flag lets the gesture be used again elsewhere; the listener is
                // told "1" before the screen closes.
                Parameters.userInfo.setGestureLocked(false);
                ResponseListener listener = ResponseBundle.getInstance().getResponseListener();
                if (listener != null) {
                    Map<String, String> responseMap = new HashMap<String, String>();
                    responseMap.put("success", "1");
                    listener.onResponse(responseMap);
                }
                this.finish();

                break;
            case ServiceRequestManager.SETTING_CLOSE_GESTURE_PWD_ERROR:
                // Built by the onClick worker; after an exception it may be the fresh ResponseInfo
                // with no message set.
                ResponseInfo respinfo = (ResponseInfo) msg.obj;
                DialogCenter.showMessageDialogWithAlert(this, respinfo.toString());
                break;

            case ServiceRequestManager.CHECK_GESTURE_REQUEST_OK:
                LockScreentActivity.GestureBean gestureBean = (LockScreentActivity.GestureBean) msg.obj;
                // An answer flag of "T" counts as a match and is handled like the SMS success.
                if ("T".equals(gestureBean.getAnswerFlag())) {// 手势密码校验成功
                    // 清空手势锁定信息
                    Parameters.userInfo.setGestureLocked(false);
                    ResponseListener listener1 = ResponseBundle.getInstance().getResponseListener();
                    if (listener1 != null) {
                        Map<String, String> responseMap = new HashMap<String, String>();
                        responseMap.put("success", "1");
                        listener1.onResponse(responseMap);
                    }
                    this.finish();
                } else {
                    // The failure count comes from the bean; for example 4 leaves the retry text,
                    // while 5 or more disables the grid, sets the shared lock flag and shows the
                    // SMS panel.
                    if (gestureBean.getTodayFailAnswerNo() >= 5) {// 锁定
                        // 设置手势密码锁定信息
                        lpwv.disableTouch();
                        title.setText("您手势密码连续5次错误，请使用短信验证码");
                        Parameters.userInfo.setGestureLocked(true);
                        showBottomlayout();
                    } else {
                        title.setText("您所绘制的手势密码不正确,请重试");
                    }
                }
                break;
            case ServiceRequestManager.CHECK_GESTURE_REQUEST_ERROR:// 手势校验失败
                ResponseInfo info = (ResponseInfo) msg.obj;
                DialogCenter.showMessageDialogWithAlert(this, info.toString());
                break;
            default:
                break;
        }

        // Every message, known or not, is reported as handled.
        return true;
    }

    @Override
    protected boolean inputIsValidate() {
        if (Util.isEmpty(VAID)) {
            DialogCenter.showMessageDialogWithAlert(this, R.string.obtain_check_code);
            return false;
        }

        if (Util.isEmpty(vercodeView.getVercode())) {
            DialogCenter.showMessageDialogWithAlert(this, R.string.check_command_empty);
            return false;
        }

        return true;
    }

    @Override
    public void onClick(final View v) {
        // The base class handles the click first, then this method checks for its own two views.
        super.onClick(v);
        if (btn_sure == v) {
            if (inputIsValidate()) {
                // The dialog cannot be cancelled; bussnessHandlerMassage hides it when the worker
                // posts its result.
                ProgressDialogCreater.showProgressDialog(this, "", null, false);
                // The network call runs off the calling thread via ThreadUtil; results reach the
                // screen only as handler messages.
                ThreadUtil.run(new Runnable() {
                    public void run() {
                        ResponseInfo resInfo = new ResponseInfo();
                        Map<String, String> realData = new HashMap<String, String>();
                        // Only the typed code is sent, under PWDSTR; the transaction code is
                        // passed separately to FrameworkManager.request.
                        realData.put("PWDSTR", vercodeView.getVercode());
                        try {
                            JSONObject req_json = ServiceRequestManager
                                    .getRequestData(realData);
                            LoggerUtil.debug(TAG, "settingclosegesturePwdARequest  request ---> "
                                    + req_json.toString(4));
                            JSONObject res_json = FrameworkManager.request(req_json,
                                    "PESMDMCK");
                            // Logging is guarded because the response may be null.
                            if (res_json != null) {
                                LoggerUtil.debug(TAG,
                                        "settingclosegesturePwdARequest  response ---> "
                                                + res_json.toString(4));
                            }
                            resInfo = FrameworkManager.getResponseInfo(res_json);
                            if (resInfo.isSuccsess()) {
                                defaultHandler.sendEmptyMessage(ServiceRequestManager.SETTING_CLOSE_GESTURE_PWD_OK);
                            } else {
                                // On a failed response the message shown to the user is replaced
                                // by the error parsed from the raw JSON.
                                resInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(res_json));
                                defaultHandler.obtainMessage(ServiceRequestManager.SETTING_CLOSE_GESTURE_PWD_ERROR,
                                        resInfo).sendToTarget();
                            }
                        } catch (Exception e) {
                            LoggerUtil.debug("异常处理     " + e);
                            defaultHandler.obtainMessage(ServiceRequestManager.SETTING_CLOSE_GESTURE_PWD_ERROR, resInfo)
                                    .sendToTarget();
                        }
                    }
                });

            }
        } else if (tv_setting_close_gesturepwd == v) {
            // The text link shows or hides the SMS panel on each tap.
            if (lay_setting_kouling.getVisibility() == View.VISIBLE) {
                lay_setting_kouling.setVisibility(View.GONE);
            } else {
                lay_setting_kouling.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only ever shows the panel, never hides it, so calling it again after a lock changes nothing.
     */
    private void showBottomlayout() {
        if (lay_setting_kouling.getVisibility() != View.VISIBLE) {
            lay_setting_kouling.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 屏蔽back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
