/*
 * Opens NewFundQueryActivity on click, passing CBWebviewActivity's detail result string under the
 * "fundType" key.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanvelix.mobilebank.activity.fund.NewFundQueryActivity;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

class NewFundQueryClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    NewFundQueryClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(ApplicationExtension.getInstance(),NewFundQueryActivity.class);
        // Null or empty becomes "", so the "fundType" extra is always present. For example, a null
        // detail string arrives as "".
        if(!TextUtils.isEmpty(activity.detailResultJsonStr))
        {
            intent.putExtra("fundType", activity.detailResultJsonStr);
        }
        else
        {
            intent.putExtra("fundType", "");
        }
        activity.startActivity(intent);
    }
}
