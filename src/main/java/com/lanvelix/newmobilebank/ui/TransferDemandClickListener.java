/*
 * Opens FinancialTransferDemandActivity. It passes CBWebviewActivity's detail result string under
 * "lcpt_query" and the current temporary task id under "taskId".
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

class TransferDemandClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    TransferDemandClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Null or empty becomes "", so the "lcpt_query" extra is always present.
        if(!TextUtils.isEmpty(activity.detailResultJsonStr))
        {
            intent.putExtra("lcpt_query",activity.detailResultJsonStr);
        }
        else
        {
            intent.putExtra("lcpt_query","");
        }
        // Read at click time, so it matches the task current when the button is pressed.
        String taskId  = ResponseBundle.getInstance().getTempTaskId();
        intent.putExtra("taskId",taskId);
        intent.setClass(ApplicationExtension.getInstance(),FinancialTransferDemandActivity.class);
        activity.startActivity(intent);
    }
}
