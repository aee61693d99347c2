/*
 * Dialog that shows the add-reminder layout and closes itself when its back button is clicked. It
 * keeps the context from its constructor. onCreate must set the content view before looking up
 * btn_back, because findViewById only searches the layout that has already been set.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvelix.mobilebank.customview.CommonDialog;
import com.garretor.bank.mobile.R;

public class AddRemindAlertDialog extends CommonDialog implements android.view.View.OnClickListener{
	private Context context;
	CommonDialog dialog;
	private View dialog_layout,btn_back;
	
	public AddRemindAlertDialog(Context context) {
		// Without a theme argument the dialog uses R.style.mystyle.
		super(context, R.style.mystyle);
		this.initView(context);
	}

	public AddRemindAlertDialog(Context context, int theme) {
		super(context, theme);
		this.initView(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_add_remind_dialog_layout);
		

		initView(context);
		
		btn_back = findViewById(R.id.btn_back);
		
		btn_back.setOnClickListener(this);
		
		
	}

	private void initView(Context context) {
		this.context = context;
	}
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			 this.dismiss();
			break;

		default:
			break;
		}

	}
	
	
    

}
