/*
 * Opens FinancialTradeDetailActivity. It gives that screen CBWebviewActivity's detail result
 * string under "jymx_query" and the current temporary task id under "taskId".
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

class TradeDetailClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    TradeDetailClickListener(CBWebviewActivity cbWebviewActivity)
    {

        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Null or empty becomes "", so the "jymx_query" extra is always present.
        if(!TextUtils.isEmpty(activity.detailResultJsonStr))
        {
            intent.putExtra("jymx_query",activity.detailResultJsonStr);
        }
        else
        {
            intent.putExtra("jymx_query","");
        }
        // Read at click time from the ResponseBundle singleton.
        String taskId  = ResponseBundle.getInstance().getTempTaskId();
        intent.putExtra("taskId",taskId);
        intent.setClass(ApplicationExtension.getInstance(),FinancialTradeDetailActivity.class);
        activity.startActivity(intent);
    }
}
