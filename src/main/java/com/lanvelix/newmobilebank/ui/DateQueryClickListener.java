/*
 * Opens DateQueryActivity and hands it the web view activity's detail JSON string under "data",
 * without the isFromCredit flag.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.setting.DateQueryActivity;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

/**
 * 日期查询点击事件
 *
 */
class DateQueryClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    DateQueryClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	    Intent intent = new Intent();
	    intent.setClass(ApplicationExtension.getInstance(), DateQueryActivity.class);
	    intent.putExtra("data", activity.detailResultJsonStr);
	    // Starting from the activity rather than the application context is why no NEW_TASK flag
	    // is set.
	    activity.startActivity(intent);
    }

}
