/*
 * Any touch on the bound view finishes the activity; returning false leaves the event unconsumed,
 * so the view's other touch handling still runs.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时关闭页面
 */
class InsuranceTouchListener implements View.OnTouchListener {
    final InsuranceDetailQueryActivity activity;

    InsuranceTouchListener(InsuranceDetailQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        return false;
    }

}
