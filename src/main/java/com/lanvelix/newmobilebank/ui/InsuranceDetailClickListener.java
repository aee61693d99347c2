/*
 * Opens InsuranceDetailQueryActivity on click with a bare intent. No extras are added, so that
 * screen receives nothing from CBWebviewActivity's state.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.newmobilebank.common.ApplicationExtension;

class InsuranceDetailClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    InsuranceDetailClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        // The class is resolved against the application instance, but the start goes through the
        // activity.
        intent.setClass(ApplicationExtension.getInstance(),InsuranceDetailQueryActivity.class);
        activity.startActivity(intent);
    }
}
