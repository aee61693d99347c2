/*
 * Opens CgJrMenuActivity from the web view activity, passing the temporary task id and the
 * activity's detail JSON string as extras.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.account.CgJrMenuActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;

/**
 * 跳转CgJr菜单点击事件 
 *
 */
class CgJrMenuClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    CgJrMenuClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	    // Read at click time, so the task id is the one current in ResponseBundle when the button
	    // is pressed.
	    String taskId = ResponseBundle.getInstance().getTempTaskId();
    	Intent intent = new Intent();
    	intent.putExtra("taskId", taskId);
    	intent.putExtra("data", activity.detailResultJsonStr);
    	intent.setClass(activity, CgJrMenuActivity.class);
    	activity.startActivity(intent);
        
    }

}
