/*
 * Shows a two-button confirm dialog with the removal message. The confirm and cancel listeners
 * receive this listener, so they can reach CBWebviewActivity through its activity field.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.garretor.bank.mobile.R;

class RemoveYxGjDialogClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    RemoveYxGjDialogClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        DialogCenter.showTwoButtonDialog(activity, "确定", "取消",
                R.string.msg_yxgj_remove, new RemoveYxGjConfirmListener(
                        this),
                new CancelClickListener(this), true, true);
    
    }
}
