/*
 * Opens MyPayrollQueryActivity on click with a bare intent built against the application instance;
 * no extras are added.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.newmobilebank.common.ApplicationExtension;

class PayrollQueryClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    PayrollQueryClickListener(CBWebviewActivity cbwebviewactivity)
    {

        this.activity = cbwebviewactivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(ApplicationExtension.getInstance(), MyPayrollQueryActivity.class);
        // The start goes through the activity, so no NEW_TASK flag is set here.
        activity.startActivity(intent);
    }
}
