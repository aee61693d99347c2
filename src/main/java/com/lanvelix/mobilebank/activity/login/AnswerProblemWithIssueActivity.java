/*
 * Shows one randomly chosen private question from the logged-in user's question list, reads the
 * typed answer and sends it to the server through ServiceRequestManager. Replies arrive as
 * Messages in bussnessHandlerMassage. A correct answer leads to password setup, a weak-password
 * prompt or the next screen. A wrong answer picks a new question and shows how many tries remain,
 * until the day's failures reach 5; then the user can switch to SMS-code verification or log out.
 * The device switch sets openFlag, which decides whether the device key is sent as MAC.
 */
package com.lanvelix.mobilebank.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SingleEditTextView;
import com.lanvelix.mobilebank.customview.ToggleButton;
import com.lanvelix.newmobilebank.bean.PrivateIssueInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.common.util.callback.LoginoutListener;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.garretor.bank.mobile.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Random;

public class AnswerProblemWithIssueActivity extends BaseActivity implements
		View.OnClickListener, LoginActivityManager {
	private SingleEditTextView problem_layout, anwser_layout;
	private TextView note, tv_connection;
	private MyCommonButton confirmBtn;
	private PrivateIssueInfo issueInfo;
	private CommonTitle common_title;
	/**
	 * Set in initUI so the switch listener can use it as the dialog owner.
	 */
	AnswerProblemWithIssueActivity context;
	ToggleButton switchButton;
	/**
	 * Changed only by the switch listener; when true, confirm sends
	 * FrameworkManager2.getDeviceKey() as MAC.
	 */
	boolean openFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_problem_with_issue_activity);
		// Registers this screen in Parameters.ActivityContainer, which showTwoBtnDialog clears
		// after a successful logout.
		addActivity();
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		context = this;
		common_title = (CommonTitle) findViewById(R.id.common_title);
		// The title's back action logs out to LoginActivity, the same as the hardware back key in
		// onKeyDown.
		common_title.setTile("私密问题回答", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.logoutByHand(AnswerProblemWithIssueActivity.this, LoginActivity.class,true,AnswerProblemWithIssueActivity.this);
			}
		});
		switchButton = (ToggleButton) findViewById(R.id.switchbutton);
		switchButton.setSwitchStyle(R.drawable.switch_bg_on,
				R.drawable.switch_bg_off, R.drawable.switch_thumb);
		// The switch starts off, matching openFlag's default of false.
		switchButton.setSwitchStatus(false);
		switchButton.setSwitchListener(new ToggleButton.SwitchListener() {

			@Override
			public void onResult(final boolean checked) {

				// If the user has no stored MAC, switching on sets openFlag with no prompt. If a
				// MAC exists, switching on asks whether to replace the old binding: only the
				// confirm button sets openFlag, and the other puts the switch back off. Switching
				// off clears openFlag.
				if (checked
						&& Util.isEmpty(Parameters.userInfo.getMAC())) {
					openFlag = checked;
					return;
				} else {
					if (checked) {

						DialogCenter
								.showTwoButtonDialog(
										context,
										"绑定",
										"不绑定",
										"您是否解除原有设备绑定，并绑定本台设备？",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												openFlag = checked;
												LoggerUtil.debug(
														"绑定设备的值为-------> :",
														checked + "");
											}
										},
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												LoggerUtil.debug(
														"绑定设备的值为-------> :",
														checked + "");
												switchButton
														.setToggleStatus(false);
											}
										}, false, false);
					} else {
						LoggerUtil.debug("绑定设备的值为-------> :", checked + "");
						openFlag = checked;
					}
				}
			}
		});
		confirmBtn = (MyCommonButton) findViewById(R.id.confirmbtn);
		confirmBtn.setOnClickListener(this);
		note = (TextView) findViewById(R.id.tv_note);
		tv_connection = (TextView) findViewById(R.id.tv_connection);
		tv_connection.setOnClickListener(this);
		problem_layout = (SingleEditTextView) findViewById(R.id.problem_layout);
		problem_layout.setSingleEidtText("问题:", 0, "", false,
				R.drawable.corners5_gray_rectangle_half_shape);
		anwser_layout = (SingleEditTextView) findViewById(R.id.anwser_layout);
		anwser_layout.setSingleEidtText("答案:", 0, "请输入内容", true,
				R.drawable.corners10_white_rectangle_half_shape_edit);
	}

	/**
	 * 进入页面获取私密问题
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a new question may be drawn each time the user returns to this
		// screen.
		resetPriIssue();
	}

	/**
	 * 随机获取一个私密问题
	 */
	public void resetPriIssue() {
		// If the list is null or empty, issueInfo keeps its old value (null on first entry) and
		// the question field stays blank, so confirm then sends an empty QUESTIONID.
		if (getPriQueListSize() > 0) {
			// nextInt(n) gives 0..n-1; for a list of 3 it picks index 0, 1 or 2, and the same
			// question can come up again.
			issueInfo = (PrivateIssueInfo) Parameters.userInfo.getPriQueList().get(
					new Random().nextInt(getPriQueListSize()));
			problem_layout.setSingleEidtText("问题:", 0,
					issueInfo.getPrivateContent(), false,
					R.drawable.corners5_gray_rectangle_half_shape);
		}
	}

	/**
	 * Returns 0 for a null or empty list, so resetPriIssue never calls nextInt(0), which would
	 * throw IllegalArgumentException.
	 */
	public int getPriQueListSize() {
		if (Parameters.userInfo.getPriQueList() == null
				|| Parameters.userInfo.getPriQueList().isEmpty()) {
			return 0;
		}
		return Parameters.userInfo.getPriQueList().size();
	}

	@Override
	protected boolean inputIsValidate() {
		// Only checks that the answer is not empty; in that case it shows an alert and no request
		// is sent.
		if (Util.isEmpty(anwser_layout.getEditTextContent())) {
			DialogCenter.showMessageDialogWithAlert(this,
					R.string.issue_answer_empty);
			return false;
		}
		return true;
	}

	@Override
	public void viewClickListener(View view) {
		switch (view.getId()) {
		case R.id.tv_connection:
			// Switches to SMS-code verification and finishes this screen.
			dispatcherActivity(AnswerProblemWithCodeActivity.class);
			finish();
			break;
		case R.id.confirmbtn:
			if (inputIsValidate()) {
				HashMap<String, String> map = new HashMap<>();
				map.put("QUESTIONID",
						issueInfo != null ? issueInfo.getPrivateIssueId() : "");
				map.put("PRIQUEANSW", anwser_layout.getEditTextContent());
				// 终端类型：android为1
				map.put("TERMTYPE", "1");
				// MAC gets the device key only when the user agreed to bind; otherwise it is sent
				// as an empty string.
				if (openFlag) {
					map.put("MAC", FrameworkManager2.getDeviceKey());
				} else {
					map.put("MAC", "");
				}
				// 私密问题确认
				ServiceRequestManager.privateIssueCheckRequest(this,
						defaultHandler, true, map);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void addActivity() {
		Parameters.ActivityContainer.add(this);
	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// Hides the progress dialog first, whatever the message type.
		ProgressDialogCreater.hideProgressDialog();

		switch (msg.what) {

		case ServiceRequestManager.PRIVATE_ISSUE_CHECK_BIND_DEVICE_OK:
			PrivateIssueBean privateIssueBean = (PrivateIssueBean) msg.obj;
			// "T" means the answer was correct; anything else counts as wrong.
			if ("T".equals(privateIssueBean.getAnswerFlag())) {
				// 回答正确

				// 进入登录设置密码页面
				if (!Parameters.userInfo.getWeakPwdFlag()) {
					dispatcherActivity(LoginSetPwdActivity.class);
				} else {
					// 判断弱口令页面的分支处理
					if ("Y".equals(Parameters.userInfo.getMDPWDFLG())) {
						DialogCenter.showTwoButtonDialog(this, "三个月后再说",
								"立即修改", R.string.set_pwd,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ServiceRequestManager
												.sendPwdDelayRequest(
														AnswerProblemWithIssueActivity.this,
														defaultHandler, true);
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dispatcherActivity(LoginSetPwdActivity.class);
									}
								}, false, false);
					} else {
						Util.toNextActivity(AnswerProblemWithIssueActivity.this);
					}
				}
			} else {
				// At 5 or more failures, the count is stored on userInfo and the SMS/logout dialog
				// is shown. Below 5, a new question is drawn and the remaining tries are shown;
				// for example, 3 failures gives 5-3=2.
				if (privateIssueBean.getTodayFailAnswerNo() >= 5) {
					// 弹框提醒：私密问题已经连续回答错误5次，请使用短信验证码验证登录
					Parameters.userInfo.setTodayFailAnswerNo(privateIssueBean
							.getTodayFailAnswerNo());
					showTwoBtnDialog();
				} else {
					// 根据回答错误的次数，弹框提醒“回答错误，还可以再回答n次”
					resetPriIssue();
					DialogCenter.showMessageDialogWithAlert(this,
							privateIssueErrorMessage(privateIssueBean
									.getTodayFailAnswerNo()));
				}
			}
			break;
		case ServiceRequestManager.PRIVATE_ISSUE_CHECK_BIND_DEVICE_ERROR: {
			ResponseInfo info = (ResponseInfo) msg.obj;
			// The server code PEMB177 is treated as reaching the limit, so the stored count is set
			// to 5 without reading it from the reply.
			if ("PEMB177".equals(info.getRetCode())) {
				// 弹框提醒：私密问题已经连续回答错误5次，请使用短信验证码验证登录
				Parameters.userInfo.setTodayFailAnswerNo(5);
				showTwoBtnDialog();
			} else {
				// 回答错误
				resetPriIssue();
				DialogCenter.showMessageDialogWithAlert(this,
						((ResponseInfo) msg.obj).toString());
			}
			break;
		}
		case ServiceRequestManager.SET_PWD_DELAY_OK:
			// 弱口令延期
			Util.toNextActivity(this);
			break;
		case ServiceRequestManager.SET_PWD_DELAY_ERROR:
			DialogCenter.showMessageDialogWithAlert(this,
					((ResponseInfo) msg.obj).toString());
			break;
		}
		// Returns true for every message, including what values not listed above.
		return true;
	}

	/**
	 * 回答私密问题信息
	 * 
	 */
	public static class PrivateIssueBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private int todayFailAnswerNo;// 输入私密错误次数

		private String answerFlag;// 私密问题回答正确与否标志：T表示回答正确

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

	/**
	 * The first button logs out to MainActivity. On success, the callback clears the activity
	 * container, finishes the activity it was given if that activity is not already finishing, and
	 * then starts targetClass with FLAG_ACTIVITY_CLEAR_TOP through MainActivity.getAppContext().
	 * The second button opens SMS-code verification without finishing this screen.
	 */
	private void showTwoBtnDialog() {
		DialogCenter.showTwoButtonDialog(
				AnswerProblemWithIssueActivity.this,
				"取消",
				"确定",
				"私密问题已经连续回答错误5次，请使用短信验证码进行验证登录!",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.logoutByHand(AnswerProblemWithIssueActivity.this, MainActivity.class,true, new LoginoutListener(){

							@Override
							public void onLoginoutListener(Activity activity, boolean isSucess, boolean flag,
									Class targetClass) {
								// Nothing happens when the logout fails: no container clear and no
								// navigation.
								if(isSucess){
									Util.clearActivityContainer(Parameters.ActivityContainer);
									
									 if(!activity.isFinishing()){
										 activity.finish();
							  		 }
							  		
									 if(targetClass!=null){
					 					Intent intent = new Intent();
					 					intent.setClass(AnswerProblemWithIssueActivity.this, targetClass);
					 					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 					MainActivity.getAppContext().startActivity(intent);
							  		  }
								}

							}
						
						});
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 进入使用短信验证码验证登录的页面
						dispatcherActivity(AnswerProblemWithCodeActivity.class);
					}
				}, false, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back logs out to LoginActivity and returns true, so the event is consumed. Other keys go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Util.logoutByHand(this, LoginActivity.class,true,this);
		} else {
			// 其他按键交给父类处理
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Builds the "tries left" text as 5 minus failures; for example, 1 failure gives "再回答4次". It
	 * is only called when the failure count is below 5.
	 */
	public static String privateIssueErrorMessage(int todayFailAnswerNo) {
		return String.format("回答错误，还可以再回答%1$s次!", 5
				- todayFailAnswerNo);
	}

}
