/*
 * Like ReinitFrameworkClickListener but targets LoginActivity. When a handshake is required it
 * first removes initResultListener from FrameworkManager2. It then reinitializes toward
 * LoginActivity, refreshes all left menus and finishes the current activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.LeftMenuView;

class ReinitLoginClickListener implements View.OnClickListener {

    final BaseActivity activity;

    ReinitLoginClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.requireHandshake()){
            FrameworkManager2.removeCallback(activity.initResultListener);
        }
        Util.reInitFramework(activity, LoginActivity.class);
        LeftMenuView.refreshAllMenus();
        activity.finish();
    }
}
