/*
 * Opens OverseaPayeeQueryActivity with the web view activity's detail JSON string under "data".
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.newmobilebank.common.ApplicationExtension;

/**
 * 境外汇款收款人查询点击事件
 *
 */
class OverseaPayeeQueryClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    OverseaPayeeQueryClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	    Intent intent = new Intent();
	    // The class is bound via the application context, but the activity starts the intent, so
	    // no NEW_TASK flag is needed.
	    intent.setClass(ApplicationExtension.getInstance(), OverseaPayeeQueryActivity.class);
	    intent.putExtra("data", activity.detailResultJsonStr);
	    activity.startActivity(intent);
	
    }

}
