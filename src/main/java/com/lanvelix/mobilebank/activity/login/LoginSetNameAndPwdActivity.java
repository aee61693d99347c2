/*
 * Runs the first-login step where the user replaces their current login password. ResetPwdView
 * supplies the current, new and repeated password, and its CheckListener stores strength and match
 * flags that inputIsValidate reads. Tapping btn_next validates, sends the passwords through
 * ServiceRequestManager, and bussnessHandlerMassage handles the reply. An accepted current
 * password moves on to LoginBindDeviceActivity. A rejected one shows the remaining tries, or a
 * lock notice from the third failure. The title's back button and the back key both log out to
 * LoginActivity.
 */
package com.lanvelix.mobilebank.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.ProcessLine4;
import com.lanvelix.mobilebank.customview.ResetPwdView;
import com.lanvelix.mobilebank.customview.ResetPwdView.CheckListener;
import com.lanvelix.mobilebank.customview.SingleEditTextView;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

public class LoginSetNameAndPwdActivity extends BaseActivity implements
		OnClickListener, LoginActivityManager {
	private ProcessLine4 processLine4;
	private TextView mobile_note;

	private CommonTitle common_title;
	private SingleEditTextView singleedittextview2;
	private String VAID;
	private ResetPwdView resetPwdView;
	private MyCommonButton btn_next;
	private SingleEditTextView userNameEditText;
	String TAG="LoginSetNameAndPwdActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginsetting_one_activity);
		
		addActivity();
		initUI();
	}

	@Override
	protected void initUI() {
		mobile_note = (TextView) findViewById(R.id.mobile_note);

		common_title = (CommonTitle) findViewById(R.id.common_title);
		// The title's back action logs out to LoginActivity with the same arguments as the back
		// key in onKeyDown, so neither route leaves a half-finished setup open.
		common_title.setTile("首次登录设置", new OnClickListener(){
			@Override
			public void onClick(View v) {
				Util.logoutByHand(LoginSetNameAndPwdActivity.this,
						LoginActivity.class, false,LoginSetNameAndPwdActivity.this);
			}});

		processLine4 = (ProcessLine4) findViewById(R.id.processline4);
		processLine4.setProcess(1);

		btn_next = (MyCommonButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		resetPwdView=(ResetPwdView) findViewById(R.id.ll_setpwd);
		// ResetPwdView reports its checks through this callback; the stored flags are read later
		// by inputIsValidate, which does no strength check of its own.
		resetPwdView.setCheckListener(new CheckListener(){
			@Override
			public void onResult(boolean isWeak, boolean againnewpwd) {
				LoggerUtil.debug(TAG, "新密码："+isWeak);
				LoggerUtil.debug(TAG, "再次新密码："+againnewpwd);
				newPwdWeak=isWeak;
				againNewPwdValid=againnewpwd;
				
			}});

		userNameEditText = (SingleEditTextView) findViewById(R.id.singleedittextview);
		userNameEditText.setSingleEidtText("设置用户名:", R.drawable.blue_star_bg,
				"请输入", true, R.drawable.hh);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Both flags start false, so a new password counts as not weak until ResetPwdView has reported
	 * through its CheckListener.
	 */
	boolean newPwdWeak;
	boolean againNewPwdValid;
	@Override
	protected boolean inputIsValidate() {
		boolean isValid=false;
		if (TextUtils.isEmpty(resetPwdView.getCurrentPwd())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.current_pwd_empty);
		}else if (TextUtils.isEmpty(resetPwdView.getNewPwd())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.setting_new_pwd_empty);
		}else if (newPwdWeak) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.setting_new_pwd_invalid);
		}else if (TextUtils.isEmpty(resetPwdView.getNewPwdAgain())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.affirm_new_pwd_empty);
		}else if (!resetPwdView.getNewPwd().equals(resetPwdView.getNewPwdAgain())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.twice_new_pwd_different);
		}else {
			isValid=true;
		}
		return isValid;
	}

	@Override
	public void viewClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if (this.inputIsValidate()) {
				HashMap<String, String> set_params=new HashMap<String, String>();
				// NEWLGNPWD takes the repeated entry; inputIsValidate has already required it to
				// equal the new password, so either value would give the same request.
				set_params.put("OLDLGNPWD", resetPwdView.getCurrentPwd());
				set_params.put("NEWLGNPWD", resetPwdView.getNewPwdAgain());
				set_params.put("DESCHANL", "M");
				set_params.put("PWDFLG", "");
				ServiceRequestManager.setUserNameANDPwdRequest(this, defaultHandler, true, set_params);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// The progress dialog is hidden before branching, so it closes on both the success and the
		// error reply.
		ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {

		// SET_NAME_AND_PWD_OK carries an LgPwdInfo, and "T" in checkpwdflag means the current password was
		// accepted.
		case ServiceRequestManager.SET_NAME_AND_PWD_OK:
			LgPwdInfo lgPwdInfo=(LgPwdInfo)msg.obj;
			// Only an exact "T" flag proceeds; any other flag value falls through to the
			// failure-count branches below.
			if (lgPwdInfo!=null&&"T".equals(lgPwdInfo.getCheckpwdflag())){
				dispatcherActivity(LoginBindDeviceActivity.class);
			}else if (lgPwdInfo!=null&&lgPwdInfo.getFailedlgnnm()>=3) {
				DialogCenter.showOneButtonDialogWithAlert(LoginSetNameAndPwdActivity.this, "您已输错3次原密码，手机银行今日将锁定。", new OnClickListener(){
					@Override
					public void onClick(View v) {
						Util.logoutByHand(LoginSetNameAndPwdActivity.this, LoginActivity.class, true,LoginSetNameAndPwdActivity.this);
					}},false,false);
				
			}
			else {
				// The remaining tries are 3 minus the failure count, for example failedlgnnm 1
				// gives "输错1次，您还有2次机会".
				DialogCenter.showMessageDialogWithAlert(this, "原密码输错"+lgPwdInfo.getFailedlgnnm()+"次，您还有"+(3-lgPwdInfo.getFailedlgnnm()) +"次机会。");
			}
			break;

		// SET_NAME_AND_PWD_ERROR carries a ResponseInfo whose text is shown as is.
		case ServiceRequestManager.SET_NAME_AND_PWD_ERROR:
			DialogCenter.showMessageDialogWithAlert(this, ((ResponseInfo)msg.obj).toString());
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res=false;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Util.logoutByHand(LoginSetNameAndPwdActivity.this, LoginActivity.class, false,LoginSetNameAndPwdActivity.this);
			res=true;
		}else {
			res=super.onKeyDown(keyCode, event); 
		}
	    return res; 
	}
	
	/**
	 * Serializable reply object for the password-setting request; only failedlgnnm and
	 * checkpwdflag are read on this screen.
	 */
	public static class LgPwdInfo implements Serializable{

		private static final long serialVersionUID = 1L;
		private int failedlgnnm;//原密码输错次数
		private String sublgnnm;
		private String checkpwdflag;//检查原登录密码标志
		public int getFailedlgnnm() {
			return failedlgnnm;
		}
		public void setFailedlgnnm(int failedlgnnm) {
			this.failedlgnnm = failedlgnnm;
		}
		public String getSublgnnm() {
			return sublgnnm;
		}
		public void setSublgnnm(String sublgnnm) {
			this.sublgnnm = sublgnnm;
		}
		public String getCheckpwdflag() {
			return checkpwdflag;
		}
		public void setCheckpwdflag(String checkpwdflag) {
			this.checkpwdflag = checkpwdflag;
		}
	}

}
