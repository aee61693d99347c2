/*
 * Shows the last step of password setup and decides where the user goes next. The title action,
 * the main button and the back key each open LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finish
 * this screen. bussnessHandlerMassage handles the replies that reach this screen. For message 49
 * it reads the cached Parameters.userInfo flags and either dispatches to a login-flow activity or
 * shows an alert. For the password-delay request started from its dialog, it either moves on
 * through Util.toNextActivity or logs out and shows the error. Every path through the handler
 * returns true.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanvelix.mobilebank.activity.login.AnswerProblemWithCodeActivity;
import com.lanvelix.mobilebank.activity.login.LoginAccountRiskSetCommandActivity;
import com.lanvelix.mobilebank.activity.login.LoginAccountRiskSetPwdActivity;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.activity.login.LoginBindDeviceActivity;
import com.lanvelix.mobilebank.activity.login.LoginSetNameAndPwdActivity;
import com.lanvelix.mobilebank.activity.login.LoginSetPwdActivity;
import com.lanvelix.mobilebank.activity.login.LoginTrendsCommandActivity;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.LinesView;
import com.garretor.bank.mobile.R;

/**
 * 用户名和密码设置成功页面
 */
public class SetPwdSuccessActivity extends BaseActivity {
	CommonTitle commonTitle;
	LinesView linesView;
	MyCommonButton myCommonButton;
	
	/**
	 * These codes are compared with userInfo.getFSTLGFLAG(). "0" and "1" select the first-login
	 * and second-login paths, "2" branches on the registration channel, and "3" dispatches to
	 * LoginTrendsCommandActivity.
	 */
	public static final String FIRST_LOGIN_FLAG = "0";
	public static final String SECOND_LOGIN_FLAG = "1";
	public static final String BIND_DEVICE_FLAG = "2";
	public static final String SET_GESTURE_FLAG = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setpwd_success);
		linesView = (LinesView) findViewById(R.id.linesView);
		linesView.setSteps(3, 3);
		commonTitle = (CommonTitle) findViewById(R.id.common_title);
		commonTitle.setTile("设置", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetPwdSuccessActivity.this, LoginActivity.class);
				// CLEAR_TOP removes any activities above an existing LoginActivity in the task, so
				// the setup screens do not stay on the back stack. finish() also removes this
				// screen when no LoginActivity is below it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		myCommonButton = (MyCommonButton) findViewById(R.id.btn_goto_mainpage);
		myCommonButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetPwdSuccessActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * 监听返回按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听手机返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键回到登录页面
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 跳转登录页面
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// 业务及延迟提醒修改密码服务响应回调事件
		switch (msg.what) {
			case 49:
				// 按首次登录标识决定后续页面
				if (FIRST_LOGIN_FLAG.equals(Parameters.userInfo.getFSTLGFLAG()))
				{
					// Channel "A" dispatches to name and password setup, and "M" or "N" to device
					// binding with the "registerByPhone" argument. Any other channel, including
					// null, only shows an alert and stays on this screen.
					if ("A".equals(Parameters.userInfo.getREGISTERCHAL())) {
						
						dispatcherActivity(LoginSetNameAndPwdActivity.class);
					}
					else if ("M".equals(Parameters.userInfo.getREGISTERCHAL())
							|| "N".equals(Parameters.userInfo.getREGISTERCHAL()))
	
					{
						dispatcherActivity(LoginBindDeviceActivity.class, "registerByPhone");
					}
					else {
						
						DialogCenter.showMessageDialogWithAlert(SetPwdSuccessActivity.this, "新手机银行注册渠道返回有误，请联系星河金融");
					}
	
				}
				else if (SECOND_LOGIN_FLAG.equals(Parameters.userInfo.getFSTLGFLAG()))
				{
					// 风险标识非空时按A/B分别跳转，其他值提示有误
					if(!"".equals(Parameters.userInfo.getATTACKFLAG())){
						if ("A".equals(Parameters.userInfo.getATTACKFLAG())){
							dispatcherActivity(LoginAccountRiskSetCommandActivity.class);
						}else if ("B".equals(Parameters.userInfo.getATTACKFLAG())) {
							dispatcherActivity(LoginAccountRiskSetPwdActivity.class);
						}else{
							DialogCenter.showMessageDialogWithAlert(this,"用户风险级别有误");
						}
						
					}else if("PESC010".equals(Parameters.userInfo.getBSNRSN())){
						dispatcherActivity(AnswerProblemWithCodeActivity.class);
						
					}else if("PESC012".equals(Parameters.userInfo.getBSNRSN()) || "PESC011".equals(Parameters.userInfo.getBSNRSN())){
						dispatcherActivity(LoginTrendsCommandActivity.class, "unScpecified");
					}else
					{
						// A false weak-password flag dispatches to LoginSetPwdActivity with
						// "weakPwd" before the MDPWDFLG expiry check is reached.
						if (!Parameters.userInfo.getWeakPwdFlag()) {
							
							dispatcherActivity(LoginSetPwdActivity.class, "weakPwd");
						}
						else {
							// Y表示密码即将到期，弹出延期提示窗口
							if ("Y".equals(Parameters.userInfo.getMDPWDFLG()))
							{

								// The first button sends the delay request to defaultHandler,
								// whose reply comes back as SET_PWD_DELAY_OK or SET_PWD_DELAY_ERROR;
								// the second button goes to password change.
								DialogCenter.showTwoButtonDialog(SetPwdSuccessActivity.this, "三个月后再说", "立即修改", R.string.set_pwd, new OnClickListener() {

									public void onClick(View v) {
										// 密码延期
										ServiceRequestManager.sendPwdDelayRequest(SetPwdSuccessActivity.this, defaultHandler, true);
									}
								}, new OnClickListener() {

									public void onClick(View v) {
										// Unlike the weak-password case, this dispatch passes no
										// extra argument to LoginSetPwdActivity.
										dispatcherActivity(LoginSetPwdActivity.class);
									}
								}, false, false);
	
							}
							else {// 密码未到期跳到首页
								Util.toNextActivity(SetPwdSuccessActivity.this);
							}
	
						}
					}
				} else if(SET_GESTURE_FLAG.equals(Parameters.userInfo.getFSTLGFLAG())){
    			    LoggerUtil.debug("-----FSTLGFLAG-->：",  Parameters.userInfo.getFSTLGFLAG());
                	dispatcherActivity(LoginTrendsCommandActivity.class);
                
                }  else if(BIND_DEVICE_FLAG.equals(Parameters.userInfo.getFSTLGFLAG())){
                	
                	LoggerUtil.debug("firstLogin_flag--3--->：",  Parameters.userInfo.getFSTLGFLAG());
                	// For flag "2", channel "A" skips device binding and goes straight to
                	// LoginTrendsCommandActivity. Every other channel, including null, goes to
                	// LoginBindDeviceActivity without an argument.
                	if("A".equals(Parameters.userInfo.getREGISTERCHAL())) {
    					
                		dispatcherActivity(LoginTrendsCommandActivity.class);
    				}else {// 其他渠道跳转绑定设备页面
    					
                    	dispatcherActivity(LoginBindDeviceActivity.class);
                    	LoggerUtil.debug("firstLogin_flag--3--->：",  Parameters.userInfo.getFSTLGFLAG());
    				}					
                	
    			}else 
				{
					// Null or any unlisted FSTLGFLAG value reaches this alert.
					DialogCenter.showMessageDialogWithAlert(this, "首次登录标识符返回有误，请联系星河金融");
					return true;
				}
	
				break;
			case 50:// 服务端返回异常
				// On a server error the user is logged out before the error text is shown; SET_PWD_DELAY_ERROR does
				// the same after hiding the progress dialog.
				Util.logoutByHand(this, null, false, null);
				// msg.obj must be a ResponseInfo here, or the cast throws. Its toString() text is
				// what the user sees.
				DialogCenter.showMessageDialogWithAlert(SetPwdSuccessActivity.this, ((ResponseInfo) msg.obj).toString());
				break;
			case ServiceRequestManager.SET_PWD_DELAY_OK:// 密码延期请求成功后跳转下一页
				// Both delay replies hide the progress dialog first, so it does not remain over
				// the next screen or over the error alert.
				ProgressDialogCreater.hideProgressDialog();
				Util.toNextActivity(SetPwdSuccessActivity.this);
				break;
			case ServiceRequestManager.SET_PWD_DELAY_ERROR:// 密码延期请求返回异常
				ProgressDialogCreater.hideProgressDialog();
				Util.logoutByHand(this, null, false, null);
				DialogCenter.showMessageDialogWithAlert(this, ((ResponseInfo) msg.obj).toString());
				break;
			// Other message codes are ignored but are still reported as handled through the final
			// return true.
			default:
	
				break;
	
		}
		return true;
	}

}
