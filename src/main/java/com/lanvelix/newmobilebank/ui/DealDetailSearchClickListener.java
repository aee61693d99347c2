/*
 * Opens DealDetailSearchActivity from the web view activity with the temporary task id and the
 * detail JSON string as extras.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.account.DealDetailSearchActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;

/**
 * 成交详情点击事件 
 *
 */
class DealDetailSearchClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    DealDetailSearchClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	    // Taken from the ResponseBundle singleton at click time, so a later change of the task id
	    // affects only the next click.
	    String taskId = ResponseBundle.getInstance().getTempTaskId();
    	Intent intent = new Intent();
    	intent.putExtra("taskId", taskId);
    	intent.putExtra("data", activity.detailResultJsonStr);
    	intent.setClass(activity, DealDetailSearchActivity.class);
    	activity.startActivity(intent);
        
    }

}
