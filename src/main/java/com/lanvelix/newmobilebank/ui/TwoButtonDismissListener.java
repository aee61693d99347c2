/*
 * Finishes the activity when the two-button dialog goes away, whatever dismissed it; it sends no
 * result to the task itself.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.DialogInterface;

/**
 * 对话框消失时关闭页面
 */
class TwoButtonDismissListener implements DialogInterface.OnDismissListener {

    final TwoButtonDialogTask task;

    TwoButtonDismissListener(TwoButtonDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.activity.finish();
    }
}
