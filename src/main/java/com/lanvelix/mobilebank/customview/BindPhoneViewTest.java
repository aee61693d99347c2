/*
 * Builds a bind-phone settings row that uses a ToggleButton instead of an image switch. init
 * inflates the layout and finds the label, toggle and note. setBindPhoneView then styles the
 * toggle and sets its starting state and label from the current user id. It also hands the
 * listener to the toggle, which owns all later state changes.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.Parameters;
import com.garretor.bank.mobile.R;

/**
 * 
 * 使用 ToggleButton 开关的绑定手机设置视图
 * 
 */
public class BindPhoneViewTest extends LinearLayout {
	private ToggleButton iv_switch;
	private TextView tv_bindphone;
	private TextView tv_note;
	private LinearLayout root;

	private Context context = null;
	private boolean open_Flag = false;
	private String openText = null;
	private String closeText = null;

	public BindPhoneViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BindPhoneViewTest(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		root = (LinearLayout) View.inflate(context,
				R.layout.bind_phone_view_test, this);
		tv_bindphone = (TextView) findViewById(R.id.tv_bindphone);
		iv_switch = (ToggleButton) findViewById(R.id.iv_switch);
		tv_note = (TextView) findViewById(R.id.tv_note);
	}

	public ToggleButton getSwitch() {
		return iv_switch;
	}

	public TextView getproblem() {
		return tv_bindphone;
	}

	public void setNote(String string) {
		tv_note.setText(string);
	}

	/**
	 * Must run after construction, and Parameters.userInfo must be set, because its user id is
	 * read here.
	 */
	public void setBindPhoneView(String TrueText, String falseText,
			ToggleButton.SwitchListener falgChangeListener) {
		this.openText = TrueText;
		this.closeText = falseText;
		iv_switch.setSwitchStyle(R.drawable.switch_bg_on,
				R.drawable.switch_bg_off, R.drawable.switch_thumb);
		// A user id equal to this fixed literal starts the switch off and shows falseText. Any
		// other id, null included, starts it on and shows TrueText.
		if("*******".equals(Parameters.userInfo.getUSERID())){
			iv_switch.setSwitchStatus(false);
			tv_bindphone.setText(falseText);
		}else{
			iv_switch.setSwitchStatus(true);
			tv_bindphone.setText(TrueText);
		}
		iv_switch.setSwitchListener(falgChangeListener);
		
	}
	
}
