/*
 * Lets a user whose login was flagged as risky replace the login password by entering the current
 * password and a new one twice. initUI sets the notice text and wires ResetPwdView, whose
 * CheckListener updates newPwdWeak. The next button runs inputIsValidate, then posts the old and
 * new passwords through ServiceRequestManager with defaultHandler. bussnessHandlerMassage routes
 * the reply by Parameters.userInfo fields in the same order as LoginAccountRiskSetCommandActivity,
 * and the title control and back key both go through Util.logoutByHand.
 */
package com.lanvelix.mobilebank.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.ResetPwdView;
import com.lanvelix.mobilebank.customview.ResetPwdView.CheckListener;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.HashMap;

public class LoginAccountRiskSetPwdActivity extends BaseActivity implements
		OnClickListener,LoginActivityManager {

	private TextView notes;
	private ResetPwdView resetpwdview;
	/**
	 * 页面标题
	 */
	private CommonTitle common_title;
	/**
	 * 下一步按钮
	 */
	private MyCommonButton btn_next;
	
	/**
	 * Last verdict from ResetPwdView's CheckListener; it starts as false, so a password the
	 * listener never judged passes the weakness check.
	 */
	boolean newPwdWeak;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_setpwd_activity);
		// Registers this screen in Parameters.ActivityContainer before the views are looked up.
		addActivity();
		this.initUI();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvelix.newmobilebank.ui.BaseActivity#initUI()
	 */
	protected void initUI() {
		
		notes = (TextView) findViewById(R.id.notes);
		// The notice tells the user that a password change is required before logging in to mobile
		// banking.
		notes.setText("提示：由于你的账户安全风险级别过高，需要修改登录密码才能登录手机银行");

		// 初始化附加标题
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTile("修改登录密码", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.logoutByHand(LoginAccountRiskSetPwdActivity.this, LoginActivity.class, false,LoginAccountRiskSetPwdActivity.this);
			}
		});

		// The current-password field stays visible here, since inputIsValidate and the request
		// both read getCurrentPwd.
		resetpwdview = (ResetPwdView) this.findViewById(R.id.resetpwdview);
		resetpwdview.setCheckListener(new CheckListener() {

			@Override
			public void onResult(boolean isWeak, boolean samePwd) {
				newPwdWeak = isWeak ;
			}
			
		});

		btn_next = (MyCommonButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(LoginAccountRiskSetPwdActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvelix.newmobilebank.ui.BaseActivity#inputIsValidate()
	 */
	@Override
	protected boolean inputIsValidate() {
		// Four checks run in order and stop at the first failure with a single alert; for example,
		// an empty current password is reported even when the new entries also differ. b becomes
		// true only when all pass.
		boolean b = false;
		if (Util.isEmpty(resetpwdview.getCurrentPwd())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.current_pwd_empty);
		} else if (Util.isEmpty(resetpwdview.getNewPwd())) {// 新密码为空
			DialogCenter.showMessageDialogWithAlert(this, R.string.setting_new_pwd_empty);
		} else if (newPwdWeak) {//不合格
			DialogCenter.showMessageDialogWithAlert(this, R.string.setting_new_pwd_invalid);
		} else if (!resetpwdview.getNewPwd().equals(resetpwdview.getNewPwdAgain())) {// 两次密码不一致
			DialogCenter.showMessageDialogWithAlert(this, R.string.twice_new_pwd_different);
		} else {
			b = true;
		}
		return b;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvelix.newmobilebank.ui.BaseActivity#viewClickListener(android.view.View)
	 */
	@Override
	public void viewClickListener(View currentView) {
		switch (currentView.getId()) {
		case R.id.btn_next:
			if (this.inputIsValidate()) {
				HashMap<String, String> indata = new HashMap<String, String>();
				// OLDLGNPWD carries the current password, NEWLGNPWD the confirm entry, and
				// DESCHANL the fixed "M".
				indata.put("OLDLGNPWD",resetpwdview.getCurrentPwd());
				indata.put("NEWLGNPWD",resetpwdview.getNewPwdAgain());
				indata.put("DESCHANL","M");
				// The reply arrives as LOGIN_ATTACK_SET_PWD_B_OK or LOGIN_ATTACK_SET_PWD_B_ERROR.
				ServiceRequestManager.setAttackSetPwdBRequest(LoginAccountRiskSetPwdActivity.this, defaultHandler,
						true, indata);
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvelix.newmobilebank.ui.BaseActivity#bussnessHandlerMassage(android.os.Message)
	 */
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// Hides the progress dialog before branching, for both the success and the error reply.
		ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {
		case ServiceRequestManager.LOGIN_ATTACK_SET_PWD_B_OK:// 修改密码成功
			Parameters.userInfo.setWeakPwdFlag(true);
			// Routing order: BSNRSN "PESC010" wins first; then the weak-password flag; then
			// MDPWDFLG "Y" offers a choice; otherwise Util.toNextActivity continues.
			if ("PESC010".equals(Parameters.userInfo.getBSNRSN())) {
				this.dispatcherActivity(AnswerProblemWithCodeActivity.class);
			} else if (!Parameters.userInfo.getWeakPwdFlag()) {
				this.dispatcherActivity(LoginSetPwdActivity.class);
			} else if ("Y".equals(Parameters.userInfo.getMDPWDFLG())) {
				// The left button "三个月后再说" sends a delay request through defaultHandler; the right
				// button "立即修改" opens LoginSetPwdActivity.
				DialogCenter.showTwoButtonDialog(this, "三个月后再说", "立即修改",R.string.set_pwd,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								ServiceRequestManager.sendPwdDelayRequest(LoginAccountRiskSetPwdActivity.this, defaultHandler, true);
							}
						} , new OnClickListener() {
							@Override
							public void onClick(View v) {
								dispatcherActivity(LoginSetPwdActivity.class);
							}
						}, false,false);
			} else{
				Util.toNextActivity(LoginAccountRiskSetPwdActivity.this);
			}
			break;
		case ServiceRequestManager.LOGIN_ATTACK_SET_PWD_B_ERROR:// 修改密码失败
			// The error text comes from msg.obj cast to ResponseInfo, so any other object type
			// would throw ClassCastException here.
			DialogCenter.showMessageDialogWithAlert(this, ((ResponseInfo) msg.obj).toString());
			break;
		}
		// Returns true for every message, including what values neither case matches.
		return true;
	}
	@Override
	public void addActivity() {
		Parameters.ActivityContainer.add(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to logoutByHand instead of a normal finish; every
		// other key keeps the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Util.logoutByHand(LoginAccountRiskSetPwdActivity.this, LoginActivity.class, false,LoginAccountRiskSetPwdActivity.this);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
