/*
 * Forwards a finish button click to the FinishListener held by the BtnFinishEvent singleton,
 * passing false. If no listener is registered, the click is ignored.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.bean.BtnFinishEvent;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

class FinishButtonClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    FinishButtonClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View v)
    {
        // The listener is looked up at click time, so whichever one is registered at that moment
        // receives the call.
        FinishListener listener = BtnFinishEvent.getInstance().getFinishListener();
        if (null != listener)
        {
            // 通知关闭界面
            listener.onFinishListener(false);
        }
        
    }
}
