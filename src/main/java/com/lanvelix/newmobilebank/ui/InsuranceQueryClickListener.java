/*
 * Opens InsuranceProductQueryActivity from the web view activity without any extras.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.newmobilebank.common.ApplicationExtension;

/**
 * 保险产品查询点击事件 
 *
 */
class InsuranceQueryClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    InsuranceQueryClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	    Intent intent = new Intent();
	    // The class is bound with the application context, while the activity starts the intent,
	    // so no NEW_TASK flag is needed.
	    intent.setClass(ApplicationExtension.getInstance(), InsuranceProductQueryActivity.class);
	    activity.startActivity(intent);
	
    }

}
