/*
 * A Runnable that shows a DialogCenter two-button dialog with the activity's leftTitle, rightTitle
 * and content. It wires the left and right listeners so that they answer the task, makes the
 * dialog ignore outside taps, and finishes the activity when the dialog is dismissed.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.mobilebank.customview.CommonDialog;
import com.lanvelix.mobilebank.customview.DialogCenter;

/**
 * 显示两个按钮的对话框
 */
class TwoButtonDialogTask implements Runnable {
    final HtmlShowDialogActivity activity;

    TwoButtonDialogTask(HtmlShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogCenter.showTwoButtonDialog(activity.context, activity.leftTitle, activity.rightTitle, activity.content, new DialogLeftClickListener(this),
                new DialogRightClickListener(this), false, false);
        CommonDialog dialog = DialogCenter.getBuilder().getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new TwoButtonDismissListener(this));
    }
}
