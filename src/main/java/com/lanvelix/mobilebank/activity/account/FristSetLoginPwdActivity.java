/*
 * Lets a newly registered user set a login password in two secure keyboard fields, with a
 * three-bar strength meter for the first field. The password is read from each field's tag rather
 * than its text. The keyboardListener on newPwd takes a strength level from the keyboard handler's
 * sink, colours the bars and sets newPwdWeak, which validation then checks. The next button
 * validates, sends the two values through ServiceRequestManager with defaultHandler, and
 * bussnessHandlerMassage routes the SET_USER_PWD_OK and SET_USER_PWD_ERROR codes to the next
 * screen or an alert.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.securitykeyboard.impl.CBDefaultSecurityEditText;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.mobilebank.activity.login.LoginBindDeviceActivity;
import com.lanvelix.mobilebank.activity.login.LoginSetNameAndPwdActivity;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.RegisterUser;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.CyberpayInputStatistician;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.MyTextWatcher;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.LinesView;
import com.garretor.bank.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FristSetLoginPwdActivity extends BaseActivity implements View.OnClickListener,LoginActivityManager {

	private CommonTitle common_title;
	private CBDefaultSecurityEditText newPwdAgain; 
	private CBDefaultSecurityEditText newPwd;
	private MyCommonButton btn_next;
	
	private TextView tv_strength;
	private CyberpayInputStatistician cis = null;
	private LinesView linesView;

	/**
	 * 密码强度
	 */
	View bg1;
	View bg2;
	View bg3;
	private View li;

	/**
	 * Written only by afterTextChanged when the first field is non-empty; it stays false until the
	 * first strength reading.
	 */
	private boolean newPwdWeak;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frist_setloginpwd_page);
		addActivity();
		initUI();
	}

	/**
	 * A Serializable holder for a check flag, a failed-login count and a second login value, so it
	 * can be carried in Intent extras or Bundles.
	 */
	public static class PwdInfo implements Serializable{
		private static final long serialVersionUID = 1L;

		private String checkpwdflag;
		private int failedlgnnm;
		private String sublgnnm;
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
	protected void initUI() {
		linesView =(LinesView) findViewById(R.id.linesView);
		linesView.setSteps(2,4);
		common_title = (CommonTitle)findViewById(R.id.common_title);
		common_title.setTile("设置", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		newPwdAgain=(CBDefaultSecurityEditText) findViewById(R.id.pwd_again);
		newPwd=(CBDefaultSecurityEditText) findViewById(R.id.pwd);
		// Only the first field gets the strength watcher; the confirmation field has no meter.
		newPwd.addTextChangedListener(new keyboardListener(newPwd));

		bg1 = (View) findViewById(R.id.bg1);
		bg2 = (View) findViewById(R.id.bg2);
		bg3 = (View) findViewById(R.id.bg3);
		li = (View) findViewById(R.id.root_li);
		tv_strength = (TextView) findViewById(R.id.tv_strength);

		btn_next = (MyCommonButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//设置安全控件软盘随机键盘
		JSONObject jb = new JSONObject();
		try {
			// The random-layout flag is read from storage on each resume, defaulting to "false".
			// Both fields get the same config, and the keyboard handler is then reset.
			jb.put("random", StorageRegistry.getString("MOBILEBANK_KEYBOARD_IS_RANDOM","false"));
		} catch (JSONException e) {
			LoggerUtil.exception(e);
		}
		newPwdAgain.setKeyboardConfig(jb);
		newPwd.setKeyboardConfig(jb);
		FrameworkManager2.getKeyboardHandler().reset();
	}
	public String getPwd(CBDefaultSecurityEditText et){
		// A null tag yields "", which validation treats as empty; for example, a tag of " abc "
		// yields "abc".
		return et.getTag() == null ? "" : et.getTag().toString().trim();
	}
	/**
	 * 输入信息验证
	 *
	 * @return
	 */
	@Override
	protected boolean inputIsValidate() {
		// Checks run in order: empty new password, empty confirmation, weak strength, then
		// mismatch. Only the first failure is alerted, and the method returns false.
		if (Util.isEmpty(getPwd(newPwd))) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.setting_new_pwd_empty);

			return false;
		} else if (Util.isEmpty(getPwd(newPwdAgain))) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.affirm_new_pwd_empty);
			return false;
		}
		// 强度验证
		else if (newPwdWeak) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.setting_new_pwd_invalid);
			return false;
		}
		// 新密码两次输入内容不一致
		else if (!getPwd(newPwd).equals(
				getPwd(newPwdAgain))) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.twice_new_pwd_different);
			return false;
		}
		return true;
	}
	@Override
	public void viewClickListener(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				if (inputIsValidate()) {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("CSTNO", RegisterUser.user.getCSTNO()); // 用户ID
					param.put("DESCHANL", "");
					param.put("PWDFLG", "");
					param.put("NEWLGNPWD",getPwd(newPwd) ); // 新密码
					// After validation this holds the same value as NEWLGNPWD, because mismatched
					// entries never get past inputIsValidate.
					param.put("OLDLGNPWD", getPwd(newPwdAgain)); // 再次输入的新密码
					ServiceRequestManager.setUserPwdRequestForFirst(
							FristSetLoginPwdActivity.this, defaultHandler, true, param);
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any dialog still showing when the screen is destroyed.
		DialogCenter.hideDialog();
	}
	class keyboardListener extends MyTextWatcher {
		private CBDefaultSecurityEditText editText;
		public keyboardListener(CBDefaultSecurityEditText editText) {
			this.editText = editText;
			// On focus change either way, an empty field greys all three bars; a non-empty field
			// leaves them as they are.
			if(this.editText!=null && this.editText instanceof EditText)
			{
				this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (editText.getText().toString().length() == 0) {
							bg1.setBackgroundResource(R.drawable.rectangle_gray_shape);
							bg2.setBackgroundResource(R.drawable.rectangle_gray_shape);
							bg3.setBackgroundResource(R.drawable.rectangle_gray_shape);
						} else {
							return;
						}
					}
				});
			}
			// The sink is captured once here, during initUI in onCreate, and afterTextChanged
			// reads strength from it; onResume resets the keyboard handler after this point.
			cis = (CyberpayInputStatistician) FrameworkManager2.getKeyboardHandler().getSink();
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (editText.getText().toString().length() == 0) {
				li.setVisibility(View.GONE);
			} else if (editText != null && editText.getText().toString().length() > 0) {
				li.setVisibility(View.VISIBLE);
				// Level 0 is weak with one red bar, level 1 is medium with two, and level 2 or 3
				// is strong with three. Any other level leaves the bars and label unchanged while
				// newPwdWeak becomes false.
				newPwdWeak = cis.getStrengthString()==0;

				if (cis.getStrengthString() == 0) {
					bg1.setBackgroundResource(R.drawable.rectangle_red_shape);
					bg2.setBackgroundResource(R.drawable.rectangle_gray_shape);
					bg3.setBackgroundResource(R.drawable.rectangle_gray_shape);
					tv_strength.setText("密码强度：低");
				} else if (1 == cis.getStrengthString()) {
					bg1.setBackgroundResource(R.drawable.rectangle_red_shape);
					bg2.setBackgroundResource(R.drawable.rectangle_red_shape);
					bg3.setBackgroundResource(R.drawable.rectangle_gray_shape);
					tv_strength.setText("密码强度：中");
				} else if (2 == cis.getStrengthString()|| 3 == cis.getStrengthString()) {
					bg1.setBackgroundResource(R.drawable.rectangle_red_shape);
					bg2.setBackgroundResource(R.drawable.rectangle_red_shape);
					bg3.setBackgroundResource(R.drawable.rectangle_red_shape);
					tv_strength.setText("密码强度：高");
				}

			}
		}
	}

	@Override
	public void dispatcherActivity(Class clss, String state) {
		Intent intent = new Intent();
		intent.setClass(this, clss);
		intent.putExtra("addState", state);//注册方式标识
		intent.putExtra("comeFromWebRegister", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// The progress dialog is hidden first, whatever the message code.
		ProgressDialogCreater.hideProgressDialog();
		int what = msg.what;
		// SET_USER_PWD_OK moves on by registration channel. "A" goes to login name setup, and every other
		// value, including null, goes to device binding with "registerByPhone".
		if (what == ServiceRequestManager.SET_USER_PWD_OK) {
			if("A".equals(Parameters.userInfo.getREGISTERCHAL())
					){
				dispatcherActivity(LoginSetNameAndPwdActivity.class);	//转到登录名设置页面
			}else if("M".equals(Parameters.userInfo.getREGISTERCHAL()) || "N".equals(Parameters.userInfo.getREGISTERCHAL())){
				dispatcherActivity(LoginBindDeviceActivity.class, "registerByPhone");
			}else {
				dispatcherActivity(LoginBindDeviceActivity.class, "registerByPhone");
			}
		}
		else if ( what == ServiceRequestManager.SET_USER_PWD_ERROR){
			// For SET_USER_PWD_ERROR, msg.obj must be a ResponseInfo, and its text is shown as an alert.
			DialogCenter.showMessageDialogWithAlert(this, ((ResponseInfo) msg.obj).toString());
		}
		// Reports every message as handled, including codes that match neither branch.
		return true;
	}
	@Override
	public void addActivity() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this step, like the title's back action.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
