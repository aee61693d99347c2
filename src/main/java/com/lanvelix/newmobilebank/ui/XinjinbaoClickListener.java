/*
 * Opens XinjinbaoActivity on click, starting it from the application instance rather than from
 * CBWebviewActivity.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.transferaccount.XinjinbaoActivity;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

class XinjinbaoClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;
    
    XinjinbaoClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        // A start made from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK, so
        // the flag is set here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ApplicationExtension.getInstance(),XinjinbaoActivity.class);
        ApplicationExtension.getInstance().startActivity(intent);
    }

}
