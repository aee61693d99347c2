/*
 * Forces the user to change the login password before continuing. The "addState" extra picks the
 * mode: "ordinary" hides the SMS code view and sends only the old and new passwords, while any
 * other value shows the view and sends the entered code as well. A click on the next button runs
 * inputIsValidate and then posts a request through ServiceRequestManager to defaultHandler.
 * bussnessHandlerMassage reads the reply, a PwdInfoChange on success, and either opens
 * ForceChangePwdResultActivity or reports the count of wrong old-password entries. The title
 * action logs the user out instead of going back.
 */
package com.lanvelix.mobilebank.activity.login.force.change.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.ResetPwdView;
import com.lanvelix.mobilebank.customview.SettingCheckVercodeView;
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

/**
 * 修改密码
 */
public class ForceChangePwdActivity extends BaseActivity implements
		OnClickListener, LoginActivityManager {

	private TextView notes;
	private MyCommonButton btn_next;
	private ResetPwdView resetpwdview;
	private CommonTitle common_title;
	/**
	 * Set by the SMS view callback once a code has been sent. In strengthen mode inputIsValidate
	 * refuses to go on while it is empty, but it is not put into the request.
	 */
	String VAID;
	/**
	 * If the extra is absent this is null, and both "ordinary" and "strengthen" checks fail. The
	 * SMS view is then shown, none of its validation checks run, and the request goes out with
	 * Flag "strengthen" and PWDSTR.
	 */
	private String alterPwdType = "";
	/* 加强版--短信验证码 */
	private SettingCheckVercodeView checkvercodeview;
	TextView mobile_note;
	/**
	 * Written by the ResetPwdView check callback. It stays false until that callback first fires,
	 * so validation only blocks a password the view has already reported as weak.
	 */
	boolean newPwdWeak;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.force_change_pwd_activity);
		alterPwdType = getIntent().getStringExtra("addState");
		addActivity();
		initUI();
	}

	@Override
	protected void initUI() {
		common_title = (CommonTitle) findViewById(R.id.common_title);
		// The title action performs a hand logout to LoginActivity, and the back button is hidden
		// just below.
		common_title.setTile("修改登录密码", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.logoutByHand(ForceChangePwdActivity.this, LoginActivity.class, false, ForceChangePwdActivity.this);
			}
		});
		common_title.getBackBtn().setVisibility(View.GONE);
		resetpwdview = (ResetPwdView) findViewById(R.id.resetpwdview);
		resetpwdview.setCheckListener(new ResetPwdView.CheckListener() {
			@Override
			public void onResult(boolean isWeak, boolean isNull) {
				newPwdWeak = isWeak;
			}
		});
		btn_next = (MyCommonButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		notes = (TextView) findViewById(R.id.notes);
		mobile_note = (TextView) findViewById(R.id.mobile_note);
		checkvercodeview = (SettingCheckVercodeView) findViewById(R.id.checkvercodeview);
		// The SMS code is addressed to the mobile number held in the shared Parameters.userInfo,
		// using this transaction code and label.
		checkvercodeview.setRcvObj(Parameters.userInfo.getMOBPHNO());
		checkvercodeview.setTrendsCommandTrancode("PEMBUPDMJ");
		checkvercodeview.setLABLENO("001a");
		checkvercodeview.setOnVercodeListener(new SettingCheckVercodeView.VercodeListener() {
			
			@Override
			public void onGeted(String vaid) {
				VAID = vaid;
				mobile_note.setVisibility(View.VISIBLE);
				mobile_note.setText(Util.getBlueString("短信验证码已发送至手机"
						+ Util.hideMobile(Parameters.userInfo.getMOBPHNO()),"180秒","内输入。"));
			}
		});
		
		// Only the exact value "ordinary" hides the code view; every other value, null included,
		// shows it.
		if ("ordinary".equals(alterPwdType)) {
			checkvercodeview.setVisibility(View.GONE);
		} else {
			checkvercodeview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each showing a single alert. The
	 * order is: current password present, new password present, new differs from current, new not
	 * weak, confirmation matches. In "strengthen" mode three more follow: a code was sent, a code
	 * was entered, and it passes Util.isLegalNumber.
	 */
	@Override
	protected boolean inputIsValidate() {
		if (Util.isEmpty(resetpwdview.getCurrentPwd())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.current_pwd_empty);
			return false;
		}
		if (Util.isEmpty(resetpwdview.getNewPwd())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.setting_new_pwd_empty);
			return false;
		}

		if (resetpwdview.getCurrentPwd().equals(resetpwdview.getNewPwd())) {
			DialogCenter.showMessageDialogWithAlert(this, "当前密码不能与新密码相同");
			return false;
		}

		if (newPwdWeak) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.setting_new_pwd_invalid);
			return false;
		}

		if (!resetpwdview.getNewPwd().equals(resetpwdview.getNewPwdAgain())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.twice_new_pwd_different);
			return false;
		}

		if ("strengthen".equals(alterPwdType) && Util.isEmpty(VAID)) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.obtain_check_code);
			return false;
		}

		if ("strengthen".equals(alterPwdType)
				&& Util.isEmpty(checkvercodeview.getVercode())) {
			DialogCenter.showMessageDialogWithAlert(this,R.string.check_command_empty);
			return false;
		}

		if ("strengthen".equals(alterPwdType)
				&& !Util.isLegalNumber(checkvercodeview.getVercode())) {
			DialogCenter.showMessageDialogWithAlert(this,R.string.check_command_nostyle);
			return false;
		}

		return true;
	}

	@Override
	public void viewClickListener(View v) {
		HashMap<String, String> map = null;
		switch (v.getId()) {
		case R.id.btn_next: {
			if (inputIsValidate()) {
				map = new HashMap<String, String>();
				// Both branches send the old password, channel "M" and the device key; the other
				// branch adds PWDSTR with the SMS code. NEWLGNPWD takes the confirmation field,
				// which validation has already proved equal to the new password.
				if ("ordinary".equals(alterPwdType)) {
					
					map.put("OLDLGNPWD", resetpwdview.getCurrentPwd());
					map.put("NEWLGNPWD", resetpwdview.getNewPwdAgain());
					map.put("DESCHANL", "M");
					map.put("MAC", FrameworkManager2.getDeviceKey());
					map.put("Flag", "ordinary");
					ServiceRequestManager.setUserForceChangePwdRequest(this,
							defaultHandler, true, map);
				} else {
					map.put("OLDLGNPWD", resetpwdview.getCurrentPwd());
					map.put("NEWLGNPWD", resetpwdview.getNewPwdAgain());
					map.put("PWDSTR", checkvercodeview.getVercode());
					map.put("DESCHANL", "M");
					map.put("MAC", FrameworkManager2.getDeviceKey());
					map.put("Flag", "strengthen");
					ServiceRequestManager.setUserForceChangePwdRequest(this,
							defaultHandler, true, map);
				}
			}
			break;
		}
		}
	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// The progress dialog is hidden before any branch, so it closes on success, on error and
		// on unknown message codes alike.
		ProgressDialogCreater.hideProgressDialog();
		if (msg.what == ServiceRequestManager.SET_USER_CHANGE_PWD_OK) {
			
			PwdInfoChange pwdInfoChange = (PwdInfoChange)msg.obj;
			
			LoggerUtil.debug("------------------>",pwdInfoChange.getCheckpwdflag());
			
			// A checkpwdflag of "T" means the change went through. Otherwise the failed count
			// decides. At 3 or more, a dialog whose only button logs out is shown. Below that, the
			// remaining tries are shown; for example, a count of 1 gives "输错1次，您还有2次机会".
			if (null != pwdInfoChange && "T".equals(pwdInfoChange.getCheckpwdflag())) {
				Intent resultActiity = new Intent(this, ForceChangePwdResultActivity.class);
				startActivity(resultActiity);
			} else if(null != pwdInfoChange && pwdInfoChange.getFailedlgnnm()>=3){
				DialogCenter.showOneButtonDialogWithAlert(this, "您已输错3次原密码，手机银行今日将锁定。", new OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.logoutByHand(ForceChangePwdActivity.this,LoginActivity.class, true,ForceChangePwdActivity.this);
					}
				}, false, false);
			}else {
				DialogCenter.showMessageDialogWithAlert(this, "原密码输错"+pwdInfoChange.getFailedlgnnm()+"次，您还有"+(3-pwdInfoChange.getFailedlgnnm())+"次机会。");
			}
		} else if (msg.what == ServiceRequestManager.SET_USER_CHANGE_PWD_ERROR) {
			// On error the payload is a ResponseInfo, and its toString text is shown as the
			// message.
			ResponseInfo loginInfo = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(this, loginInfo.toString());
		}
		return true;
	}
	
	/**
	 * Serializable holder for the success reply: the failed old-password count, the flag compared
	 * against "T", and sublgnnm, which this screen does not read.
	 */
	public static class PwdInfoChange implements Serializable{
		private static final long serialVersionUID = 1L;
		
		private int failedlgnnm;
		private String sublgnnm;
		private String checkpwdflag;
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

	@Override
	public void addActivity() {
		Parameters.ActivityContainer.add(this);
	}

	/**
	 * Every key is reported as unhandled without calling the base class, so inherited key
	 * handling, the back key included, is skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}


}
