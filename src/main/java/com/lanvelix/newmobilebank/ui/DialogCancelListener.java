/*
 * Finishes the dialog activity when the dialog is cancelled, and sends no result to the pending
 * task in Parameters.taskMap.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.DialogInterface;

/**
 * dialog取消监听
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final HtmlShowDialogActivity activity;

    /**
     * 构造器
     */
    DialogCancelListener(HtmlShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
