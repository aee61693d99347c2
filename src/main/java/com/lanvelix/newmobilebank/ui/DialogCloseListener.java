/*
 * A click finishes the dialog activity and, unlike the button listeners that answer tasks, sends
 * no result to any task.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * 弹出dialog关闭
 */
class DialogCloseListener implements View.OnClickListener {
    private final HtmlShowDialogActivity activity;

    /**
     * 构造器
     */
    DialogCloseListener(HtmlShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
