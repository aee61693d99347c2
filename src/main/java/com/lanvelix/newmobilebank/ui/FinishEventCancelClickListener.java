/*
 * Hands a click to the finish listener kept in the BtnFinishEvent singleton, calling
 * onFinishListener with false, and does nothing when that listener is null.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.bean.BtnFinishEvent;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

/**
 * 根据finish按钮继续执行特定任务，取消
 *
 */
class FinishEventCancelClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    FinishEventCancelClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	FinishListener listener = BtnFinishEvent.getInstance().getFinishListener();
	if(listener != null)
	{
	    listener.onFinishListener(false);
	}
    }

}
