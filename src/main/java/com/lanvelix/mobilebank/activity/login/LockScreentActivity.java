/*
 * Lock screen that takes a gesture pattern, encrypts it with the session keys and sends it to the
 * server for checking. initUI sets the title, the user-name line and two buttons, and each of
 * these (including the title's back action) logs the user out to LoginActivity. initGesture
 * connects the pattern view to the check request. The reply handler closes the page on success,
 * logs out after five failures in a day, and otherwise shows how many tries remain. The back key
 * does nothing here, and a static instance reference backs getInstance.
 */
package com.lanvelix.mobilebank.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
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
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 锁屏页面
 */
public class LockScreentActivity extends BaseActivity {

	//锁屏对象
	private static LockScreentActivity instance;
	// 手势密码
	LocusPassWordView locusPassWordView;
	// 通用标题
	private CommonTitle common_title;
	
	private TextView tv_username;//用户名字（邮箱或是手机号）
	private MyCommonButton btn_forget_gesture;//忘记密码
	private MyCommonButton btn_other_user;//其它用户
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen_activity);
		initUI();
		initGesture();
	}
		
	@Override
	protected void initUI() {
		super.initUI();
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTile("登录", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/** 彻底退出系统 */
				Util.logoutByHand(
						LockScreentActivity.this,
						LoginActivity.class, true,
						LockScreentActivity.this);
			}
		});
		
		tv_username = (TextView) findViewById(R.id.tv_username);
		//如果是伪登录，则用户名显示为空
		if("*******".equals(Parameters.userInfo.getUSERID())){
			tv_username.setText("");
		}else{
			tv_username.setText(Parameters.userInfo.getUSERID());
		}
		btn_forget_gesture = (MyCommonButton) findViewById(R.id.btn_forget_gesture);
		btn_forget_gesture.setOnClickListener(this);
		btn_other_user = (MyCommonButton) findViewById(R.id.btn_other_user);
		btn_other_user.setOnClickListener(this);
		
		// Assigned at the end of initUI; onDestroy clears it only while it still points at this
		// page.
		instance = this;
	}	
	
	// 初始化手势密码布局
	private void initGesture() {
		locusPassWordView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		locusPassWordView
				.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

					@Override
					public void onComplete(String mPassword) {

						/*
						 * 循环从新加密直到所有密码加密完毕
						 */
						StringBuffer result = new StringBuffer();
						// Each character of the pattern is encrypted on its own with 3DES using
						// the three session key parts and appended as hex, so the value sent is
						// the concatenation of per-character ciphertexts. A character whose
						// encryption throws is logged and adds nothing to the result.
						for (int i = 0; i < mPassword.length(); i++) {
							try {
								byte[] postData = CB3Des.encrypt((mPassword
										.charAt(i) + "").getBytes(),
										SessionManager.getDecryptKeyPart(),
										SessionManager.getClientKeyPart(),
										SessionManager.getSessionCode());
								result.append(CBConverter.bytesToHex(postData));
							} catch (CBInvalidParameterException e) {
								LoggerUtil.exception(e);
							}
						}

						// 校验手势密码请求
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("GESTUREPWD", result.toString());
						// 登录变量域
						params.put("DESCHANL", "M");
						// 渠道号channel
						params.put("CHANNEL", "M");
						// 终端类型
						params.put("TERMTYPE", "1");
						// The pattern is cleared before the request is sent, so the view is ready
						// for another attempt whatever the reply.
						locusPassWordView.clearPassword();
						ServiceRequestManager.checkGestureRequest(
								LockScreentActivity.this, defaultHandler, true,
								params);
					}

					@Override
					public void onError(int errorCount) {
						// Called by the pattern view with an error count, which is not used; it
						// shows the seting_gesture_pwd_short message.
						DialogCenter.showMessageDialogWithAlert(LockScreentActivity.this, R.string.seting_gesture_pwd_short);
					}
				});
	}
	
	
	
	/**
	 * 重写返回键
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onBackPressed() {
	}
	
	
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {
		case ServiceRequestManager.CHECK_GESTURE_REQUEST_OK:

			GestureBean bean = ((GestureBean) msg.obj);
			// Any flag other than "T", including null, counts as a failed check.
			if("T".equals(bean.getAnswerFlag())){
				finish();
			}else{
				// Five or more failures today open a dialog whose button logs out. A count of 3,
				// for example, takes the else branch and replaces the user name with 5 - 3 = 2
				// remaining tries.
				if(bean.getTodayFailAnswerNo() >= 5){
					DialogCenter.showOneButtonDialogWithAlert(LockScreentActivity.this, "手势密码已经连续输入错误5次,请重新登录。" , new View.OnClickListener(){

						@Override
						public void onClick(View arg0) {
							/** 彻底退出系统 */
							Util.logoutByHand(
									LockScreentActivity.this,
									LoginActivity.class, true,
									LockScreentActivity.this);
						}
						
					}, false, false);
				}else{
					tv_username.setText("密码错误，还可以再输入"+(5-bean.getTodayFailAnswerNo())+"次");
				}
			}
			
			break;
		case ServiceRequestManager.CHECK_GESTURE_REQUEST_ERROR:
			ResponseInfo respInfo = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(LockScreentActivity.this,
					respInfo.toString());
			break;

		}
		return true;
	}

	@Override
	public void viewClickListener(View v) {
		super.viewClickListener(v);
		int id = v.getId();
		switch (id) {
		// Both buttons perform the same full logout back to LoginActivity.
		case R.id.btn_forget_gesture://忘记密码
			/** 彻底退出系统 */
			Util.logoutByHand(
					LockScreentActivity.this,
					LoginActivity.class, true,
					LockScreentActivity.this);
			break;
		case R.id.btn_other_user://其它用户
			/** 彻底退出系统 */
			Util.logoutByHand(
					LockScreentActivity.this,
					LoginActivity.class, true,
					LockScreentActivity.this);
			break;
		default :
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public static LockScreentActivity getInstance(){
		return instance;
	}
	
	/**
	 * Reply to the gesture check, cast from msg.obj. It carries the result flag tested against "T"
	 * and the day's failure count used to work out the remaining tries.
	 */
	public static class GestureBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String answerFlag;// 手势密码回答结果
		private int todayFailAnswerNo;// 当天错误次数
		
		public int getTodayFailAnswerNo() {
			return todayFailAnswerNo;
		}

		public void setTodayFailAnswerNo(int todayFailAnswerNo) {
			this.todayFailAnswerNo = todayFailAnswerNo;
		}

		public String getAnswerFlag() {
			return answerFlag;
		}

		public void setAnswerFlag(String answerFlag) {
			this.answerFlag = answerFlag;
		}
	}
	
}
