/*
 * Ends the held DefaultSecondMenuListActivity through finish whenever the view this listener is
 * set on is clicked.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * 返回按钮事件处理
 *
 */
class DefaultCloseClickListener implements View.OnClickListener {
    final DefaultSecondMenuListActivity activity;

    DefaultCloseClickListener(DefaultSecondMenuListActivity defaultSecondMenuListActivity) {
        this.activity = defaultSecondMenuListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
