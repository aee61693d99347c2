/*
 * Runs the device-binding step of first-login setup. The user chooses bind or not with a toggle,
 * requests an SMS code through the code view, and submits both with the next button. The toggle
 * callback keeps switchFlag in step with the shown choice, and the code callback stores VAID,
 * which inputIsValidate requires before any request is sent. A success reply moves on to the
 * gesture password screen and carries the addState and web-register markers forward; an error
 * reply shows the response text. The title's back action and the Back key both call
 * Util.logoutByHand.
 */
package com.lanvelix.mobilebank.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.customview.BindPhoneViewTest;
import com.lanvelix.mobilebank.customview.CheckVercodeView;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.ToggleButton;
import com.lanvelix.newmobilebank.bean.PrivateIssueInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.LinesView;
import com.garretor.bank.mobile.R;

import java.util.HashMap;

/**
 * 类描述：首次登录设置中的绑定设备步骤
 */
public class LoginBindDeviceActivity extends BaseActivity implements
		View.OnClickListener, LoginActivityManager {
	private MyCommonButton btn_next;
	BindPhoneViewTest bindphoneview;
	
	private CheckVercodeView checkvercodeview;

	TextView mobile_note;
	/**
	 * Id handed back when an SMS code is fetched; it stays null until onGeted runs, so
	 * inputIsValidate refuses to submit before a code has been requested.
	 */
	String VAID;

	private LinesView linesView;
	private CommonTitle common_title;

	private PrivateIssueInfo privateIssueInfo;
	private boolean isComeFromWebRegister;
	public static int position;
	
	private TextView com_header_title;
	/**
	 * Starts true, so if the toggle callback never fires, the submit sends the device key as MAC
	 * (unless USERID is the literal checked below).
	 */
	boolean switchFlag = true;

	/**
	 * Copied from the addState extra in initUI; only the value registerByPhone changes the step
	 * numbers and what is passed to the next screen.
	 */
	private String state = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loginsetting_two_activity);
		addActivity();
		initUI();
	}

	@Override
	protected void initUI() {
		// getStringExtra returns null when the extra is absent; the literal-first equals checks
		// below treat null as not registerByPhone.
		state = this.getIntent().getStringExtra("addState");

		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTile("首次登录设置", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Util.logoutByHand(LoginBindDeviceActivity.this,
						LoginActivity.class, false,
						LoginBindDeviceActivity.this);

			}
		});
		linesView = (LinesView) findViewById(R.id.processline3);
		// Phone registration shows step 1 of 3 and other flows step 2 of 4; arriving from web
		// registration overrides both with step 3 of 4.
		if ("registerByPhone".equals(state)) {
			linesView.setSteps(1, 3);
		} else {
			linesView.setSteps(2, 4);
		}
		if (this.getIntent().getBooleanExtra("comeFromWebRegister", false)) {
			isComeFromWebRegister = true;
			linesView.setSteps(3, 4);
		} 
		btn_next = (MyCommonButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		bindphoneview = (BindPhoneViewTest) findViewById(R.id.bindphoneview);
		// 设置绑定设备的按钮和点击事件
		bindphoneview.setBindPhoneView("绑定", "不绑定",
				new ToggleButton.SwitchListener() {

					@Override
					public void onResult(boolean openornot) {
						// A user whose USERID equals this literal may not bind: the toggle is
						// forced back off, the label reset and switchFlag cleared, so the later
						// submit sends an empty MAC.
						if (openornot
								&& "*******".equals(Parameters.userInfo.getUSERID())) {
							bindphoneview.getproblem().setText("不绑定");
							bindphoneview.getSwitch().setSwitchStatus(false);
							DialogCenter
									.showMessageDialogWithAlert(
											LoginBindDeviceActivity.this,
											"请设置用户名后再绑定设备");
							switchFlag = false;
						} else {
							switchFlag = openornot;
							if (openornot)
								bindphoneview.getproblem().setText("绑定");
							else
								bindphoneview.getproblem().setText("不绑定");
						}
					}
				});
		mobile_note = (TextView) findViewById(R.id.mobile_note);
		// 设置短信验证码的UI和点击事件
		checkvercodeview = (CheckVercodeView) findViewById(R.id.checkvercodeview);
		checkvercodeview.setRcvObj("");
		checkvercodeview.setTrendsCommandTrancode("PEMBDYBC");
		checkvercodeview.setOnVercodeListener(new CheckVercodeView.VercodeListener() {

			@Override
			public void onGeted(String vaid) {
				// Storing the vaid unlocks submission; the note shows the masked mobile number and
				// the 180-second entry window.
				VAID = vaid;
				mobile_note.setVisibility(View.VISIBLE);
				mobile_note.setText(Util
						.getBlueString("短信验证码已发送至手机"
								+ Util.hideMobile(Parameters.userInfo
										.getMOBPHNO()), "180秒", "内输入。"));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void viewClickListener(View view) {
		switch (view.getId()) {
		case R.id.btn_next:
			if (inputIsValidate()) {
				HashMap<String, String> parms = new HashMap<String, String>();
				// The private question list size is sent as text, e.g. a list of 3 gives "3".
				parms.put("PRIANSWFAILNO", Parameters.userInfo
						.getPriQueListSize()
						+ "");
				parms.put("PWDID", VAID);
				parms.put("PWDSTR", checkvercodeview.getVercode());
				parms.put("TERMTYPE", "1");
				// The device key goes out as MAC only when the toggle is on and USERID is not the
				// literal checked here; in every other case MAC is empty.
				if (switchFlag == true) {
					if ("*******".equals(Parameters.userInfo.getUSERID())) {
						parms.put("MAC", "");
					} else {
						parms.put("MAC", FrameworkManager2.getDeviceKey());
					}
				} else {
					parms.put("MAC", "");
				}
				parms.put("TERMTYPE", "1");
				ServiceRequestManager.privateIssueSetAndBindDevicesRequest(this,
						defaultHandler, true, parms);

			}
			break;
		}
	}

	@Override
	protected boolean inputIsValidate() {
		if (Util.isEmpty(VAID)) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.obtain_check_code);
			return false;
		}
		if (Util.isEmpty(checkvercodeview.getVercode())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.check_command_empty);
			return false;
		}
		if (!Util.isLegalNumber(checkvercodeview.getVercode())) {

			DialogCenter.showMessageDialogWithAlert(this,
					R.string.check_command_nostyle);
			return false;
		}

		return true;
	}

	@Override
	public boolean bussnessHandlerMassage(Message message) {
		// The progress dialog is hidden for every message before its code is examined.
		ProgressDialogCreater.hideProgressDialog();
		switch (message.what) {

		case ServiceRequestManager.PRIVATE_ISSUE_SET_OK:

			// Web registration starts the gesture screen directly with FLAG_ACTIVITY_CLEAR_TOP and
			// the comeFromWebRegister extra so that screen shows its own numbering; other flows
			// use dispatcherActivity, passing registerByPhone only when it applied here.
			if (isComeFromWebRegister) {
				Intent intent = new Intent();
				intent.setClass(this, LoginSetGesturePwdActivity.class);
				intent.putExtra("comeFromWebRegister", true);
				if ("registerByPhone".equals(state)) {
					intent.putExtra("addState", "registerByPhone");
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);


			} else {
				if ("registerByPhone".equals(state)) {
					dispatcherActivity(LoginSetGesturePwdActivity.class,
							"registerByPhone");
				} else {
					dispatcherActivity(LoginSetGesturePwdActivity.class);
				}
			}

			break;
		case ServiceRequestManager.PRIVATE_ISSUE_SET_ERROR:
			ResponseInfo responseInfo = (ResponseInfo) message.obj;
			DialogCenter.showMessageDialogWithAlert(this,
					responseInfo.toString());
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
		// Back is consumed and logs out toward LoginActivity like the title's back action;
		// returning true keeps the default Back handling from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Util.logoutByHand(LoginBindDeviceActivity.this,
					LoginActivity.class, false, LoginBindDeviceActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
