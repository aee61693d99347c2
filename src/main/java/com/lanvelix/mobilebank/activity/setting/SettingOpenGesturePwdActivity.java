/*
 * Sets a new gesture password by having the user draw it twice. The first completion stores the
 * pattern in tempPWD and moves count to 2. The second is compared against it: a match is encrypted
 * one character at a time and sent through setGestureRequest, while a mismatch resets to the first
 * step. bussnessHandlerMassage turns a value of "1" into the shared gesture flag, closes the
 * screen and reports success "1". The title button reports "0", and the back key is swallowed.
 */
package com.lanvelix.mobilebank.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.LocusPassWordView;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.common.util.callback.ResponseListener;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * LoginActivityManager's addActivity is how this screen registers itself in
 * Parameters.ActivityContainer during onCreate.
 */
public class SettingOpenGesturePwdActivity extends BaseActivity implements View.OnClickListener,
        LoginActivityManager {
    protected String TAG = getClass().getSimpleName();

    private CommonTitle common_title;

    // 手势密码处理
    LocusPassWordView lpwv;
    // 下方内容区域
    TextView title;

    private boolean needverify = true;
    /**
     * 1 while waiting for the first drawing, 2 while waiting for the confirmation; a mismatch
     * resets it to 1.
     */
    int count = 1;

    /**
     * First drawing, held until the second completion; nulled when the two differ.
     */
    String tempPWD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_open_gesture_pwd_activity);
        addActivity();
        common_title = (CommonTitle) findViewById(R.id.common_title);
        common_title.setTile("设置手势密码", new View.OnClickListener() {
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
        title = (TextView) findViewById(R.id.title);
        title.setText("绘制新解锁密码");

        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                // Step one needs count 1 and the view reporting isPasswordEmpty(); a drawing that
                // fails either test falls to the mismatch branch.
                if (lpwv.isPasswordEmpty() && count == 1) {
                    LoggerUtil.debug("count == 1");
                    count++;
                    tempPWD = mPassword;
                    lpwv.clearPassword();
                    title.setText("再次绘制新解锁密码");
                } else if (count == 2 && tempPWD.equals(mPassword)) {
                    LoggerUtil.debug("count == 2");
                    // 判断通过
                    // 安全传输
                    StringBuffer szMing = new StringBuffer();
                    // A character whose encryption throws CBInvalidParameterException is logged
                    // and left out of the hex string; the rest are still sent.
                    for (int i = 0; i < mPassword.length(); i++) {
                        try {
                            byte[] cipher = CB3Des.encrypt(
                                    String.valueOf(mPassword.charAt(i)).getBytes(),
                                    SessionManager.getDecryptKeyPart(),
                                    SessionManager.getClientKeyPart(),
                                    SessionManager.getSessionCode());

                            szMing.append((CBConverter.bytesToHex(cipher)));
                        } catch (CBInvalidParameterException e) {
                            LoggerUtil.exception(e);
                            LoggerUtil.debug("异常处理     " + e);

                        }
                    }
                    HashMap<String, String> realData = new HashMap<String, String>();
                    realData.put("GESTUREPWD", szMing.toString());
                    realData.put("DESCHANL", "M");
                    realData.put("CHANNEL", "M");
                    realData.put("TERMTYPE", "1");
                    // count stays 2 after sending, so any further drawing is compared against
                    // tempPWD again.
                    lpwv.clearPassword();
                    ServiceRequestManager.setGestureRequest(SettingOpenGesturePwdActivity.this,
                            defaultHandler, true, realData);
                } else {
                    title.setText("两次手势密码不一致请重新绘制");
                    count = 1;
                    lpwv.clearPassword();
                    tempPWD = null;
                }
            }

            @Override
            public void onError(int num) {
                DialogCenter.showMessageDialogWithAlert(SettingOpenGesturePwdActivity.this,
                        R.string.seting_gesture_pwd_short);
            }

        });

    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        ProgressDialogCreater.hideProgressDialog();
        switch (msg.what) {
            case ServiceRequestManager.GESTURE_REQUEST_OK:
                String value = (String) msg.obj;
                // Only "1" counts as success; any other value hides the dialog and leaves the
                // screen open without a message.
                if ("1".equals(value)) {
                    Parameters.userInfo.setGestureFlg("1");
                    // The screen finishes before the listener is told "1", in the same order as
                    // the title back action.
                    finish();
                    ResponseListener listener = ResponseBundle.getInstance().getResponseListener();
                    if (listener != null) {
                        Map<String, String> responseMap = new HashMap<String, String>();
                        responseMap.put("success", "1");
                        listener.onResponse(responseMap);
                    }
                }
                break;
            case ServiceRequestManager.GESTURE_REQUEST_ERROR:
                ResponseInfo respinfo = (ResponseInfo) msg.obj;
                // Server errors are shown as the text of the ResponseInfo, and the drawing step is
                // left as it is.
                DialogCenter.showMessageDialogWithAlert(this, respinfo.toString());
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void addActivity() {
        Parameters.ActivityContainer.add(this);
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
