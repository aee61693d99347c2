/*
 * Runs the gesture password step of first-login setup. The user draws a pattern twice, and when
 * both drawings match, the pattern is encrypted character by character and sent with
 * setLoginGestureRequest. The count and tempPWD fields carry the first drawing between the two
 * onComplete calls, and a mismatch resets them. The next button sends the same request with an
 * empty GESTUREPWD instead. A success reply records the gesture flag when the reply is "1" and
 * opens CompleteActivity with numbering that matches the flow; its confirm and finish callbacks
 * both go to Util.toNextActivity.
 */
package com.lanvelix.mobilebank.activity.login;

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
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.ConfirmListener;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.LinesView;
import com.garretor.bank.mobile.R;

import java.util.HashMap;

public class LoginSetGesturePwdActivity extends BaseActivity implements
		View.OnClickListener, LoginActivityManager {
	MyCommonButton btn_next;
	LocusPassWordView lpwv;
	/**
	 * First drawing, kept while the confirmation is awaited; null before it is set and after a
	 * mismatch.
	 */
	String tempPWD;
	TextView title;

	private CommonTitle common_title;
	private boolean comeFromWebRegister;
	private LinesView linesView;
	protected String TAG = getClass().getSimpleName();// 运行时实际类的类名
	
	private boolean needverify = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setpassword_activity);
		addActivity();
		// state must be read before the progress steps are set, since it picks 2 of 3 or 3 of 4;
		// arriving from web registration then overrides this with 4 of 4.
		state = this.getIntent().getStringExtra("addState");
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTile("首次登录设置", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Util.logoutByHand(LoginSetGesturePwdActivity.this,LoginActivity.class, false,LoginSetGesturePwdActivity.this);

			}
		});

		title = (TextView) findViewById(R.id.title);
		title.setText("绘制新手势密码");

		linesView = (LinesView) findViewById(R.id.processline3);
		if ("registerByPhone".equals(state)) {
			linesView.setSteps(2, 3);
		} else {
			linesView.setSteps(3, 4);
		}

		if (this.getIntent().getBooleanExtra("comeFromWebRegister", false)){
			comeFromWebRegister = true;
			linesView.setSteps(4, 4);
		}
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onError(int count) {
				// A rejected drawing only raises the too-short alert; count and tempPWD stay as
				// they were, so the user redraws the same stage.
				DialogCenter.showMessageDialogWithAlert(LoginSetGesturePwdActivity.this,
						R.string.seting_gesture_pwd_short);
			}

			@Override
			public void onComplete(String pwd) {
				// First stage: when isPasswordEmpty() is true and count is 1, the drawing is kept
				// in tempPWD, count becomes 2 and the grid is cleared for the confirmation, with
				// the next button hidden meanwhile.
				if (lpwv.isPasswordEmpty() && count == 1) {
					count++;
					tempPWD = pwd;
					lpwv.clearPassword();		
					title.setText("绘制新手势密码");
					btn_next.setVisibility(View.GONE);
				} else if (count == 2 && tempPWD.equals(pwd)) {
					lpwv.clearPassword();
					StringBuffer buff = new StringBuffer();					
					// Each character is encrypted on its own with CB3Des using the three
					// SessionManager key parts, and its hex is appended, so a 5-character pattern
					// gives five concatenated hex blocks. A character whose encryption throws is
					// logged and left out of the result.
					for (int i = 0; i < pwd.length(); i++) {
						try {
							byte[] input = (pwd.charAt(i) + "").getBytes();	
							// 加密
							byte[] encryptData = CB3Des.encrypt(input,SessionManager.getDecryptKeyPart(),SessionManager.getClientKeyPart(),SessionManager.getSessionCode());
							buff.append(CBConverter.bytesToHex(encryptData));
						} catch (CBInvalidParameterException e) {
							LoggerUtil.debug("异常处理     "+e);
						}
					}
					
					HashMap<String, String> parms = new HashMap<String, String>();
					parms.put("GESTUREPWD", buff.toString());
					parms.put("DESCHANL", "M");
					parms.put("CHANNEL", "M");
					parms.put("TERMTYPE", "1");
					ServiceRequestManager.setLoginGestureRequest(LoginSetGesturePwdActivity.this,
							defaultHandler,true,parms);
				} else {
					// Any other case (a mismatched confirmation, or a first drawing while
					// isPasswordEmpty() is false) goes back to stage 1, drops tempPWD and shows
					// the next button again.
					title.setText("两次手势密码不一致请重新绘制");
					count = 1 ;
					lpwv.clearPassword();
					tempPWD = null;
					btn_next.setVisibility(View.VISIBLE);
				}
			}
		});

		btn_next = (MyCommonButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	@Override
	public boolean bussnessHandlerMassage(Message message) {
		ProgressDialogCreater.hideProgressDialog();// 先关闭进度对话框
		switch (message.what) {
		case ServiceRequestManager.GESTURE_REQUEST_OK:
			// message.obj is read as a String; only "1" sets the gesture flag, and any other value
			// leaves the flag as it was.
			String temp = (String) message.obj;
			if("1".equals(temp)){
				Parameters.userInfo.setGestureFlg("1");
			}
			// The completion screen gets no ProcessLine for web registration, 3 of 3 for phone
			// registration and 4 of 4 otherwise.
			if (comeFromWebRegister) {
				CompleteActivity.dispatchActivity(
						LoginSetGesturePwdActivity.this, "设置完成", "首次登录设置",
						"进入首页", new ConfirmListener() {

							@Override
							public void onConfirmListener() {
								Util.toNextActivity(LoginSetGesturePwdActivity.this);
							}
						}, new FinishListener() {

							@Override
							public void onFinishListener(boolean cance) {
								Util.toNextActivity(LoginSetGesturePwdActivity.this);
							}
						});
			} else {
				if ("registerByPhone".equals(state)) {
					CompleteActivity.dispatchActivity(
							LoginSetGesturePwdActivity.this,
							new CompleteActivity.ProcessLine(3, 3), "设置完成",
							"首次登录设置", "进入首页", new ConfirmListener() {

								@Override
								public void onConfirmListener() {
									Util.toNextActivity(LoginSetGesturePwdActivity.this);
								}
							}, new FinishListener() {

								@Override
								public void onFinishListener(boolean cance) {
									Util.toNextActivity(LoginSetGesturePwdActivity.this);
								}
							});
				} else {
					CompleteActivity.dispatchActivity(
							LoginSetGesturePwdActivity.this,
							new CompleteActivity.ProcessLine(4, 4), "设置完成",
							"首次登录设置", "进入首页", new ConfirmListener() {

								@Override
								public void onConfirmListener() {
									Util.toNextActivity(LoginSetGesturePwdActivity.this);
								}
							}, new FinishListener() {

								@Override
								public void onFinishListener(boolean cance) {
									Util.toNextActivity(LoginSetGesturePwdActivity.this);
								}
							});
				}
			}
			break;
		case ServiceRequestManager.GESTURE_REQUEST_ERROR:
			ResponseInfo responseInfo = (ResponseInfo) message.obj;
			DialogCenter.showMessageDialogWithAlert(
					LoginSetGesturePwdActivity.this, responseInfo.toString());
			break;

		}
		return true;
	}

	/**
	 * Set from the addState extra in onCreate and null when that extra is absent; the
	 * literal-first equals checks treat null as not registerByPhone.
	 */
	private String state = "";

	@Override
	public void addActivity() {
		Parameters.ActivityContainer.add(this);
	}




	@Override
	public void viewClickListener(View view) {
		switch (view.getId()) {
		case R.id.btn_next:
			HashMap<String, String> parms = new HashMap<String, String>();
			// The empty GESTUREPWD is sent with the same channel and terminal fields as a drawn
			// pattern, and its reply goes through the same handler.
			parms.put("GESTUREPWD", "");
			parms.put("DESCHANL", "M");
			parms.put("CHANNEL", "M");
			parms.put("TERMTYPE", "1");
			ServiceRequestManager.setLoginGestureRequest(
					LoginSetGesturePwdActivity.this, defaultHandler,
					true, parms);
			break;

		}
	}
	/**
	 * Drawing stage: 1 waits for the first drawing, 2 waits for the confirmation.
	 */
	int count = 1 ;
	// 按返回键时的操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and calls logoutByHand toward LoginActivity, matching the title's back
		// action; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Util.logoutByHand(LoginSetGesturePwdActivity.this,LoginActivity.class, false,LoginSetGesturePwdActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
