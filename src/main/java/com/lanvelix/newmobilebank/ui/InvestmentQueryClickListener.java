/*
 * Opens InnvestmentQueryActivity on click, forwarding CBWebviewActivity's detail result string
 * under "data" only when it is non-empty.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvelix.mobilebank.activity.investment.InnvestmentQueryActivity;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

class InvestmentQueryClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    InvestmentQueryClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(ApplicationExtension.getInstance(),InnvestmentQueryActivity.class);
        // For a null or empty string the "data" extra is left out entirely, so the receiving
        // screen finds it absent rather than "".
        if(!TextUtils.isEmpty(activity.detailResultJsonStr))
        {
            intent.putExtra("data", activity.detailResultJsonStr);
        }
        activity.startActivity(intent);

    }
}
