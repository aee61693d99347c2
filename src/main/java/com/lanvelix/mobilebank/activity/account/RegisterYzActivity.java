/*
 * The face-recognition entry screen of a multi-step flow. onCreate loads identity details from the
 * private "IdentityChecking" preferences into fields and sets up the title and start button.
 * Pressing the start button forwards every field as an intent extra to ReadyActivity and closes
 * this screen.
 */
package com.lanvelix.mobilebank.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.megvii.activity.ReadyActivity;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.ui.view.LinesView;
import com.garretor.bank.mobile.R;

/**
 * 入口页面
 */

public class RegisterYzActivity extends Activity implements
		View.OnClickListener {
	private CommonTitle common_title;
	private MyCommonButton button;
	private boolean isSuccess;
	private String mTaskId;
	/**
	 * Each of these string fields holds a value copied from preferences, or "" when the key is
	 * absent.
	 */
	private String CTFNAME;
	private String CTFTYPE;
	private String CTFNO;
	private String IMGRESULT;
	private String FILLFLAG;
	private String FULLNAME;
	private String CTFORGARNM;
	private String CTFORGARCD;
	private String CTFORG;
	private String CTFENDDATE;
	private String CAREERTYPE;
	private String CORPORATION;
	private String ADRSINF;
	private String ZIPCODE;
	private String TELPHONE;
	private boolean LoginFlag;
	private String RETCODE;
	private String FACERESOUT;
	private LinesView linesView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_register);
		// Taken from the shared user info when the screen is created.
		LoginFlag=Parameters.userInfo.getLoginFlag();
		// All values come from the same private preferences file, each with an empty-string
		// default.
		mTaskId=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("mTaskId", "");
		CTFNAME=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFNAME", "");
		CTFTYPE=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFTYPE", "");
		CTFNO=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFNO", "");
		IMGRESULT=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("IMGRESULT", "");
		FILLFLAG=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("FILLFLAG", "");
		FULLNAME=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("FULLNAME", "");
		CTFORGARNM=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFORGARNM", "");
		CTFORGARCD=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFORGARCD", "");
		CTFORG=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFORG", "");
		CTFENDDATE=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CTFENDDATE", "");
		CAREERTYPE=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CAREERTYPE", "");
		CORPORATION=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("CORPORATION", "");
		ADRSINF=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("ADRSINF", "");
		ZIPCODE=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("ZIPCODE", "");
		TELPHONE=getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).getString("TELPHONE", "");
		linesView = (LinesView) this.findViewById(R.id.linesView);
		linesView.setSteps(3, 5);
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTitle("人脸识别");
		common_title.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		button = (MyCommonButton) findViewById(R.id.btn_start_yz);
		button.setOnClickListener(this);
	}


	@Override
	protected void onResume() {

		super.onResume();
		// Closes the screen whenever it resumes while isSuccess is true.
		if(isSuccess){
			finish();
		}
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_start_yz:
			Intent intent=new Intent(RegisterYzActivity.this, ReadyActivity.class);
			// Each extra uses its field's name as the key.
			intent.putExtra("mTaskId", mTaskId);
			intent.putExtra("CTFNAME", CTFNAME);
			intent.putExtra("CTFTYPE",CTFTYPE);
			intent.putExtra("CTFNO", CTFNO);
			intent.putExtra("IMGRESULT", IMGRESULT);
			intent.putExtra("FILLFLAG", FILLFLAG);
			intent.putExtra("RETCODE", RETCODE);
			intent.putExtra("FACERESOUT", FACERESOUT);
			intent.putExtra("FULLNAME", FULLNAME);
			intent.putExtra("CTFORGARNM", CTFORGARNM);
			intent.putExtra("CTFORGARCD", CTFORGARCD);
			intent.putExtra("CTFORG", CTFORG);
			intent.putExtra("CTFENDDATE", CTFENDDATE);
			intent.putExtra("CAREERTYPE", CAREERTYPE);
			intent.putExtra("CORPORATION", CORPORATION);
			intent.putExtra("ADRSINF", ADRSINF);
			intent.putExtra("ZIPCODE", ZIPCODE);
			intent.putExtra("TELPHONE", TELPHONE);
			startActivity(intent);
			// Finishing right after launch takes this screen off the back stack, so backing out of
			// ReadyActivity does not return here.
			finish();
			break;
		default:
			break;
		}
	}

}
