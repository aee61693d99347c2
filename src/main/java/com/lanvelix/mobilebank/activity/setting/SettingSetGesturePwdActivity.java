/*
 * Lets a user change the gesture unlock pattern in two stages, driven by callbacks from the
 * pattern view and by server replies delivered to bussnessHandlerMassage. First each drawn pattern
 * is encrypted and sent for checking against the current one. A reply flagged "T" flips
 * checkOriginalGestureFlag, and later draws collect a new pattern twice. A matching second draw is
 * encrypted and sent to be saved. The outcome ("1" saved, "0" cancelled, "L" locked) is reported
 * to the ResponseListener held by ResponseBundle, and the screen then finishes.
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
import com.lanvelix.mobilebank.activity.login.LockScreentActivity;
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
 * 用户设置手势密码
 */
public class SettingSetGesturePwdActivity extends BaseActivity implements View.OnClickListener, LoginActivityManager {
    /**
     * Per-instance tag from the runtime class name, so a subclass logs under its own name.
     */
    protected String TAG = this.getClass().getSimpleName();
    private CommonTitle    common_title;
    LocusPassWordView lpwv;
    String tempPWD;
    TextView title;
    
    /**
     * False while the original pattern is still being checked; set true only by a "T" answer to
     * the check request.
     */
    boolean checkOriginalGestureFlag = false;
    /**
     * Stage of new-pattern entry: 1 expects the first draw, 2 expects the confirming draw; reset
     * to 1 on mismatch.
     */
    int count = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_set_gesture_pwd_activity);
        
        addActivity();
        common_title = (CommonTitle) findViewById(R.id.common_title);
        // The title's back action is the only way out, since onKeyDown swallows the hardware back
        // key.
        common_title.setTile("手势密码修改", new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Clears the shared "SET_GESTURE" marker so later screens do not treat the flow as
                // still active.
                if ("SET_GESTURE".equals(Parameters.isHtml)) {
                    Parameters.isHtml = "";
                }
                finish();
                // Reports "0" so the caller knows the change was abandoned.
                ResponseListener listener = ResponseBundle.getInstance().getResponseListener();
                if (null != listener) {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("success", "0");
                    listener.onResponse(param);
                }
            }
        });
        title = ((TextView)findViewById(R.id.title));
        title.setText("绘制原解锁密码");
        lpwv = ((LocusPassWordView) findViewById(R.id.mLocusPassWordView));
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            
            // The view reports a pattern that is too short, and it is never sent to the server.
            public void onError(int difference) {
                DialogCenter.showMessageDialogWithAlert(SettingSetGesturePwdActivity.this, R.string.seting_gesture_pwd_short);
            }
            
            public void onComplete(String password) {
                if (!checkOriginalGestureFlag) {
                    try
                    {
                        // Each pattern character is 3DES-encrypted on its own with the session key
                        // parts and hex-encoded, and the hex pieces are joined in order; a
                        // four-point pattern yields four concatenated encrypted chunks.
                        StringBuffer codePassword = new StringBuffer();
                        for (int i = 0; i < password.length(); i++)
                        {
                            codePassword.append(CBConverter.bytesToHex(CB3Des.encrypt(String.valueOf(password.charAt(i)).getBytes()
                                    , SessionManager.getDecryptKeyPart()
                                    , SessionManager.getClientKeyPart()
                                    , SessionManager.getSessionCode())));
                        }
                        
                        HashMap<String, String> parm = new HashMap<String, String>();
                        parm.put("GESTUREPWD", codePassword.toString());
                        parm.put("DESCHANL", "M");
                        parm.put("CHANNEL", "M");
                        parm.put("TERMTYPE", "1");
                        lpwv.clearPassword();
                        // The reply arrives as CHECK_GESTURE_REQUEST_OK or
                        // CHECK_GESTURE_REQUEST_ERROR in bussnessHandlerMassage.
                        ServiceRequestManager.checkGestureRequest(SettingSetGesturePwdActivity.this, defaultHandler, true, parm);
                    }
                    catch (Exception e)
                    {
                        LoggerUtil.debug("异常处理     " + e);
                    }
                } else if (lpwv.isPasswordEmpty() && count == 1) {
                    count++;
                    tempPWD = password;
                    lpwv.clearPassword();
                    title.setText("再次绘制新解锁密码");
                } else if (count == 2 && tempPWD.equals(password)) {
                    lpwv.clearPassword();
                    StringBuffer codePassword = new StringBuffer();
                    for (int i = 0; i < password.length(); i++)
                    {
                        // An encryption failure for a character is only logged, and that
                        // character's chunk is left out of the string.
                        try
                        {
                            codePassword.append(CBConverter.bytesToHex(CB3Des.encrypt(String.valueOf(password.charAt(i)).getBytes()
                                    , SessionManager.getDecryptKeyPart()
                                    , SessionManager.getClientKeyPart()
                                    , SessionManager.getSessionCode())));
                        }
                        catch (CBInvalidParameterException e)
                        {
                            LoggerUtil.debug("异常处理     " + e);
                        }
                    }
                    
                    HashMap<String, String> parm = new HashMap<String, String>();
                    parm.put("GESTUREPWD", codePassword.toString());
                    parm.put("DESCHANL", "M");
                    parm.put("CHANNEL", "M");
                    parm.put("TERMTYPE", "1");
                    
                    // The reply arrives as GESTURE_REQUEST_OK or GESTURE_REQUEST_ERROR.
                    ServiceRequestManager.setGestureRequest(SettingSetGesturePwdActivity.this, 
                            defaultHandler, true, parm);
                } else {
                    // Any other draw restarts the new-pattern stage from the first draw.
                    title.setText("两次手势密码不一致请重新绘制");
                    count = 1;
                    lpwv.clearPassword();
                    tempPWD = null;
                }
            }
        });
    }
     
	/**
	 * 处理请求返回的消息
	 */
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
	    // Runs for every reply type, so the progress dialog shown by the request closes whatever
	    // the outcome.
	    ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {
		case ServiceRequestManager.GESTURE_REQUEST_OK:
		    String inf = (String)msg.obj;
		    // Only "1" counts as saved; any other value leaves the screen open with no message.
		    if ("1".equals(inf)) {
                
                // Marks the shared user info as having a gesture password before notifying the
                // caller.
                Parameters.userInfo.setGestureFlg("1");
                ResponseListener listener = ResponseBundle.getInstance().getResponseListener();
                if (null != listener) {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("success", "1");
                    listener.onResponse(param);
                }
		        finish();
		    }
			break;
		case ServiceRequestManager.GESTURE_REQUEST_ERROR:
			ResponseInfo errorInfo = (ResponseInfo)msg.obj;
			DialogCenter.showMessageDialogWithAlert(SettingSetGesturePwdActivity.this, errorInfo.toString());
			break;
		case ServiceRequestManager.CHECK_GESTURE_REQUEST_OK:
		    LockScreentActivity.GestureBean gestureBean = (LockScreentActivity.GestureBean)msg.obj;
		    // "T" means the original pattern matched.
		    if ("T".equals(gestureBean.getAnswerFlag())) {
		        title.setText("绘制新解锁密码");
		        checkOriginalGestureFlag = true;
		    } else {
		        // The server's daily failure count decides the lock: with 5 or more failures the
		        // feature locks, otherwise the attempts left are shown; 3 failures shows 5 - 3 = 2
		        // tries.
		        if (gestureBean.getTodayFailAnswerNo() >= 5) {
		            DialogCenter.showOneButtonDialogWithAlert(SettingSetGesturePwdActivity.this, 
		                    "原手势密码错误第5次，该功能被锁定，" + "重新登录成功后才可再次进行该功能的使用。", 
		                    new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	// The dialog cannot be skipped, and its button reports "L" and
                                	// marks the gesture as locked before closing the screen.
                                	ResponseListener listener = ResponseBundle.getInstance().getResponseListener();
                                    if (null != listener) {
                                        Map<String, String> param = new HashMap<String, String>();
                                        param.put("success", "L");
                                        listener.onResponse(param);
                                        Parameters.userInfo.setGestureLock("L");
                                    }
                                    finish();
                                }
		            }, false, false);
		        } else {
		            title.setText("密码错误，还可以再输入" + (5-gestureBean.getTodayFailAnswerNo()) + "次");
		        }
		    }

            break;
		case ServiceRequestManager.CHECK_GESTURE_REQUEST_ERROR:
		    ResponseInfo responseInfo = (ResponseInfo)msg.obj;
		    DialogCenter.showMessageDialogWithAlert(SettingSetGesturePwdActivity.this, responseInfo.toString());
		default:
			break;
		}
		// Reports every message as handled.
		return true;
	}
	
	// 登录接口拦截
	@Override
	public void addActivity() {
		// Registers this screen in the shared activity container; onCreate calls this before
		// building any views.
		Parameters.ActivityContainer.add(this);
	}
	
	/**
	 * Consumes the back key so it does nothing here; leaving must go through the title's back
	 * action, which notifies the listener.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕捉返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
