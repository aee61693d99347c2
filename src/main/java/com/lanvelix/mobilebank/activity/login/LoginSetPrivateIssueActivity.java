/*
 * Runs the first-login step that sets a private question and its answer. Tapping the question row
 * opens CommonSeleteItemActivity for a result. onActivityResult stores the chosen PrivateIssueInfo
 * and shows its text in tv_problem. btn_next validates, then sends the question's type and id with
 * the typed answer through ServiceRequestManager. On success bussnessHandlerMassage marks the user
 * as having a private question and opens CompleteActivity before the next screen. Back navigation
 * logs out to LoginActivity.
 */
package com.lanvelix.mobilebank.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.PrivateIssueInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.ConfirmListener;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;
import com.lanvelix.newmobilebank.common.util.callback.LoginActivityManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.HashMap;

public class LoginSetPrivateIssueActivity extends BaseActivity implements
		OnClickListener, LoginActivityManager {
	private MyCommonButton btn_next;
	private CommonTitle common_title;
	private TextView tv_problem;
	private LinearLayout private_issue_layout;
	public static int position = 0;
	private EditText et_answer;
	private TextView com_header_title;
	/**
	 * Id of the current selection; it is sent to the picker as "select" and refreshed in
	 * onActivityResult.
	 */
	private String privateId;
	private String privateType;
	private PrivateIssueInfo privateIssueInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_set_private_issue_activity);
		
		addActivity();
		initUI();
	}

	@Override
	protected void initUI() {
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTile("设置私密问题", new OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.logoutByHand(LoginSetPrivateIssueActivity.this,
						LoginActivity.class, false,
						LoginSetPrivateIssueActivity.this);

			}
		});

		private_issue_layout = (LinearLayout) findViewById(R.id.private_issue_layout);

		private_issue_layout.setOnClickListener(this);

		et_answer = (EditText) findViewById(R.id.et_answer);

		tv_problem = (TextView) findViewById(R.id.tv_problem);

		btn_next = (MyCommonButton) findViewById(R.id.btn_next);

		btn_next.setOnClickListener(this);
	}

	@Override
	public void viewClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if (this.inputIsValidate()) {
				HashMap<String, String> set_params = new HashMap<String, String>();
				// The question type and id come from privateIssueInfo, which is set only in
				// onActivityResult when the picker returns.
				set_params.put("QUESTIONTYPE", privateIssueInfo.getPrivateType());
				set_params.put("QUESTIONID", privateIssueInfo.getPrivateIssueId());
				set_params.put("PRIQUEANSW", et_answer.getText().toString());
				set_params.put("TERMTYPE", "1");
				set_params.put("ID", "2");
				set_params.put("MAC", "");

				ServiceRequestManager.clearPrivateIssueSetRequest(this,
						defaultHandler, true, set_params);
			}
			break;
		case R.id.private_issue_layout:
			// Request code 1 here must match the case in onActivityResult, or the picked question
			// is ignored.
			Intent intent = new Intent(LoginSetPrivateIssueActivity.this,
					CommonSeleteItemActivity.class);
			intent.putExtra("title", "私密问题查询");
			intent.putExtra("select", privateId);
			this.startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected boolean inputIsValidate() {
		boolean isValid=false;
		// Both the shown question text and the typed answer must be non-empty; each gap shows its
		// own alert and returns false.
		if (TextUtils.isEmpty(tv_problem.getText().toString())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.private_issue_empty);
		}else if (TextUtils.isEmpty(et_answer.getText().toString())) {
			DialogCenter.showMessageDialogWithAlert(this, R.string.issue_answer_empty);
		}else {
			isValid=true;
		}
		return isValid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the earlier selection and the question text unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// The picker must return a PrivateIssueInfo under the "data" extra; its content
				// becomes the visible question text.
				privateIssueInfo = (PrivateIssueInfo) data.getSerializableExtra("data");
				privateId = privateIssueInfo.getPrivateIssueId();
				tv_problem.setText(privateIssueInfo.getPrivateContent());
				break;

			default:
				break;
			}

		}
	};

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		ProgressDialogCreater.hideProgressDialog();

		switch (msg.what) {
		case ServiceRequestManager.CLEAR_PRIVATE_ISSUE_SET_OK:
			// Sets the shared user-info flag that records a private question is now set (true
			// means set).
			Parameters.userInfo.setPrivateIssueFlag(true);// 是否设置了私密问题（true已设置）
			// The confirm button and the finish callback both call Util.toNextActivity, so leaving
			// the completion screen either way reaches the same next step.
			CompleteActivity.dispatchActivity(this, "设置私密问题成功", "设置私密问题成功", "进入首页", new ConfirmListener() {
				
				@Override
				public void onConfirmListener() {
					Util.toNextActivity(LoginSetPrivateIssueActivity.this);
				}
			}, new FinishListener() {
				
				@Override
				public void onFinishListener(boolean isWrong) {
					Util.toNextActivity(LoginSetPrivateIssueActivity.this);
				}
			});
			break;

		case ServiceRequestManager.CLEAR_PRIVATE_ISSUE_SET_ERROR:
			// The server's ResponseInfo is shown as its toString text and the user stays on this
			// screen.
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
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Util.logoutByHand(LoginSetPrivateIssueActivity.this,
					LoginActivity.class, false,
					LoginSetPrivateIssueActivity.this);
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
