/*
 * Shows the result screen after an overseas payee is added. The screen keeps the soft keyboard
 * hidden, and both the title back button and the hardware back key close it.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

public class AddOverseasPayeeResultActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton leftButton;
	private TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_overseaspagee_result_activity);
		// Keeps the keyboard from opening when the screen appears.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initUI();
	}
	
	protected void initUI(){
		super.initUI();
		titleText = (TextView) this.findViewById(R.id.id_webview_title_centertext);
		titleText.setText("添加境外收款人结果");
		leftButton = (ImageButton) this.findViewById(R.id.id_webview_title_leftbutton);
		
		//绑定事件
		leftButton.setOnClickListener(this);
	}
	/**
	 * Adds nothing beyond the superclass behaviour.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_webview_title_leftbutton:
			//点击返回键关闭页面
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Finishes on back, then still hands the key event to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
