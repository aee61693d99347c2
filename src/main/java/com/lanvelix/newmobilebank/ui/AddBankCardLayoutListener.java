/*
 * Tracks whether the soft keyboard takes space from the activity's content view on every layout
 * pass and sets the activity's hasLoaded flag from that. While the keyboard is closed and the card
 * number field has focus, it queries card information.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 布局变化监听器。
 */
class AddBankCardLayoutListener implements
	ViewTreeObserver.OnGlobalLayoutListener
{
	final AddBankCardActivity activity;
    private final View contentView;

    AddBankCardLayoutListener(AddBankCardActivity activity, final View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        // Root height minus content height: for example, 1920 − 1100 = 820, which is above 100,
        // while equal heights give 0.
        int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
        if (heightDiff > 100) {
            // 如果高度差大于阈值，说明键盘被弹出
            activity.hasLoaded = true;
        } else {
            activity.hasLoaded = false;
            // This branch runs on every layout pass with a small difference, so the query can
            // repeat while the field keeps focus.
            if (activity.cardNumberEdit.isFocused()) {
                String binNum = activity.cardNumberEdit.getText().toString();
                activity.queryCardInfo(binNum);
            }
        }
    }
}
