/*
 * Lets a user whose login was flagged as risky set a new login password using an SMS verification
 * code instead of the current password. initUI wires the password view, whose CheckListener keeps
 * newPwdWeak current, and the code view, whose VercodeListener stores the returned VAID. The next
 * button runs inputIsValidate, then sends the new password and the code through
 * ServiceRequestManager with defaultHandler. The reply comes back to bussnessHandlerMassage, which
 * picks the next screen from fields of the shared Parameters.userInfo. Both the title control and
 * the hardware back key leave through Util.logoutByHand toward LoginActivity.
 */
package com.lanvelix.mobilebank.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CheckVercodeView;
import com.lanvelix.mobilebank.customview.CheckVercodeView.VercodeListener;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.ResetPwdView;
import com.lanvelix.mobilebank.customview.ResetPwdView.CheckListener;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.HashMap;

public class LoginAccountRiskSetCommandActivity extends BaseActivity implements OnClickListener,LoginActivityManager{

	/**
	 * Filled in by onGeted once a code has been requested, showing the masked phone number from
	 * Parameters.userInfo.
	 */
	TextView mobile_note;
	// 认证流水号
	String VAID;
	private ResetPwdView resetpwdview;
	private CheckVercodeView checkvercodeview;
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
		this.setContentView(R.layout.login_account_risk_set_command_activity);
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
		
		mobile_note=(TextView)findViewById(R.id.mobile_note);
		
		// 初始化附加标题
		common_title = (CommonTitle) findViewById(R.id.common_title);
		// The title control leaves through Util.logoutByHand, the same path the back key takes in
		// onKeyDown.
		common_title.setTile("修改登录密码", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.logoutByHand(LoginAccountRiskSetCommandActivity.this,
						LoginActivity.class, false,LoginAccountRiskSetCommandActivity.this);
			}
		});

		resetpwdview = (ResetPwdView) this.findViewById(R.id.ll_setpwd);
		// This flow proves identity with the SMS code, so the current-password field is hidden and
		// inputIsValidate never reads it.
		resetpwdview.hideCurrentPwdLayout();
		resetpwdview.setCheckListener(new CheckListener() {

			@Override
			public void onResult(boolean isWeak, boolean samePwd) {
				newPwdWeak = isWeak ;
			}
			
		});
		
		checkvercodeview = (CheckVercodeView) findViewById(R.id.checkvercodeview);
		// 设置收信号码
		checkvercodeview.setRcvObj("");
		// 设置短信验证交易代码
		checkvercodeview.setTrendsCommandTrancode("PEMBACUP");
		checkvercodeview.setOnVercodeListener(new VercodeListener() {

			@Override
			public void onGeted(String vaid) {
				VAID = vaid ;
				mobile_note.setVisibility(View.VISIBLE);
				// The 180-second window is only display text passed to Util.getBlueString
				// alongside the masked number.
				mobile_note.setText(Util.getBlueString("短信验证码已发送至手机"+Util.hideMobile(Parameters.userInfo.getMOBPHNO()),"180秒","内输入。"));
				
				LoggerUtil.debug("------检查手机号-------返回的vercodeId 为         ："+ VAID);
			}
			
		});

		btn_next = (MyCommonButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(LoginAccountRiskSetCommandActivity.this);
		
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
		// Checks run in order and stop at the first failure with a single alert; for example, an
		// empty new password is reported even when no code has been requested yet. b becomes true
		// only when all six pass.
		boolean b = false;
		if (Util.isEmpty(resetpwdview.getNewPwd())) {// 新密码为空
			DialogCenter.showMessageDialogWithAlert(this, R.string.setting_new_pwd_empty);
		} else if (newPwdWeak) {//不合格
			DialogCenter.showMessageDialogWithAlert(this, R.string.setting_new_pwd_invalid);
		} else if (!resetpwdview.getNewPwd().equals(resetpwdview.getNewPwdAgain())) {// 两次密码不一致
			DialogCenter.showMessageDialogWithAlert(this, R.string.twice_new_pwd_different);
		} else if (TextUtils.isEmpty(VAID)) {
			DialogCenter.showMessageDialogWithAlert(this,R.string.obtain_check_code);
		} else if (TextUtils.isEmpty(checkvercodeview.getVercode())) {// 验证码为空
			DialogCenter.showMessageDialogWithAlert(this,R.string.check_command_empty);
		} else if (!Util.isLegalNumber(checkvercodeview.getVercode())) {// 验证码不合法
			DialogCenter.showMessageDialogWithAlert(this,R.string.check_command_nostyle);	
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
			// A failed check has already shown its own dialog, so nothing is sent.
			if (this.inputIsValidate()) {
				HashMap<String, String> indata = new HashMap<String, String>();
				// NEWLGNPWD carries the confirm entry, DESCHANL is the fixed "M", and PWDSTR
				// carries the typed SMS code.
				indata.put("NEWLGNPWD", resetpwdview.getNewPwdAgain());
				indata.put("DESCHANL", "M");
				indata.put("PWDSTR", checkvercodeview.getVercode());
				// The reply reaches bussnessHandlerMassage through defaultHandler as
				// LOGIN_ATTACK_SET_PWD_A_OK or LOGIN_ATTACK_SET_PWD_A_ERROR.
				ServiceRequestManager.setAttackSetPwdARequest(LoginAccountRiskSetCommandActivity.this, defaultHandler,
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
		case ServiceRequestManager.LOGIN_ATTACK_SET_PWD_A_OK:// 校验验证码成功
			Parameters.userInfo.setWeakPwdFlag(true);
			// Routing order: BSNRSN "PESC010" wins first and opens AnswerProblemWithCodeActivity;
			// then the weak-password flag; then MDPWDFLG "Y" offers a choice; otherwise
			// Util.toNextActivity continues.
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
								ServiceRequestManager.sendPwdDelayRequest(LoginAccountRiskSetCommandActivity.this, defaultHandler, true);
							}
						} , new OnClickListener() {
							@Override
							public void onClick(View v) {
								dispatcherActivity(LoginSetPwdActivity.class);
							}
						}, false,false);
			} else{
				Util.toNextActivity(LoginAccountRiskSetCommandActivity.this);
			}
			break;
		case ServiceRequestManager.LOGIN_ATTACK_SET_PWD_A_ERROR:// 校验验证码失败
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
			Util.logoutByHand(this,
					LoginActivity.class, false,this);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
