/*
 * Touch handler that opens BigMoneyMenuActivity with the temporary task id from ResponseBundle and
 * the web view activity's detail JSON string.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelix.mobilebank.activity.account.BigMoneyMenuActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;

/**
 * 快捷认购点击事件 
 *
 */
class BigMoneyMenuTouchListener implements View.OnTouchListener {

    private final CBWebviewActivity activity;

    BigMoneyMenuTouchListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
	    // Only ACTION_DOWN starts the screen, so one touch gesture launches it once.
	    if(MotionEvent.ACTION_DOWN == event.getAction()){  
    	    String taskId = ResponseBundle.getInstance().getTempTaskId(); 
    	    Intent intent = new Intent();
    	    intent.putExtra("taskId", taskId);
    	    intent.putExtra("data", activity.detailResultJsonStr);
    	    intent.setClass(activity, BigMoneyMenuActivity.class);
    	    activity.startActivity(intent);
	    }
	    // Returning true consumes every touch event, so the view's own click handling does not see
	    // it.
	    return true;
    }

}
