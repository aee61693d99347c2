/*
 * Opens GoldMenuActivity when clicked, giving it the current temporary task id from ResponseBundle
 * and CBWebviewActivity's detail result string.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.account.GoldMenuActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;

class GoldMenuClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    GoldMenuClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        // Read at click time, so the id matches whatever ResponseBundle holds at that moment.
        String  taskId  = ResponseBundle.getInstance().getTempTaskId();
        Intent intent = new Intent();
        intent.putExtra("taskId",taskId);
        // Passed without an emptiness check, so the receiving screen may get null under "data".
        intent.putExtra("data", activity.detailResultJsonStr);
        intent.setClass(activity, GoldMenuActivity.class);                                                                                    
        activity.startActivity(intent);
    }
}
