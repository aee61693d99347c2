/*
 * Fetches the listener from the BtnFinishEvent singleton at click time and calls onFinishListener
 * with false; a null listener makes the click do nothing.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.bean.BtnFinishEvent;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

/**
 * 触发已注册的完成事件监听
 *
 */
class FinishEventClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    FinishEventClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FinishListener listener = BtnFinishEvent.getInstance().getFinishListener();
        if (listener != null) {
            listener.onFinishListener(false);
        }
    }

}
