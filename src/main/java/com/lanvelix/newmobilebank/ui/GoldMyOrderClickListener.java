/*
 * Opens the gold order menu screen on click, passing the current temporary task id and
 * CBWebviewActivity's detail result string.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.account.GoldMyOrderMenuActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;

class GoldMyOrderClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    GoldMyOrderClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        String taskId  = ResponseBundle.getInstance().getTempTaskId();
        Intent intent = new Intent();
        intent.putExtra("taskId",taskId);
        // Passed as is, so a null or empty detail string reaches the next screen unchanged.
        intent.putExtra("data", activity.detailResultJsonStr);
        intent.setClass(activity, GoldMyOrderMenuActivity.class);
        activity.startActivity(intent);
    }
}
