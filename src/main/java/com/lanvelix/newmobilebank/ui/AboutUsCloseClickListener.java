/*
 * Closes the about-us share screen on each click by calling finish on the activity passed at
 * construction.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 *  关于我们，关闭退出
 *
 */
class AboutUsCloseClickListener implements View.OnClickListener {

    private final AboutUsShareActivity activity;

    AboutUsCloseClickListener(AboutUsShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       activity.finish();
    }

}
