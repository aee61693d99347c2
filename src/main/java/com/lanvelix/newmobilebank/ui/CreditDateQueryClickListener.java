/*
 * Opens DateQueryActivity with isFromCredit set to true and no other extras.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.setting.DateQueryActivity;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

/**
 * 信用卡最后还款日点击事件 
 *
 */
class CreditDateQueryClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    CreditDateQueryClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	    Intent intent = new Intent();
	    intent.putExtra("isFromCredit", true);
	    // The class is bound through the application context, but the activity starts the intent,
	    // so no NEW_TASK flag is needed.
	    intent.setClass(ApplicationExtension.getInstance(), DateQueryActivity.class);
	    activity.startActivity(intent);
    }

}
