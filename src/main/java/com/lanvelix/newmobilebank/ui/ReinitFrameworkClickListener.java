/*
 * On click, detaches the activity's initResultListener from FrameworkManager2 when the activity
 * requires a handshake. It then reinitializes the framework toward MainActivity and refreshes all
 * left menus. It does not finish the current activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.LeftMenuView;

class ReinitFrameworkClickListener implements View.OnClickListener {

    final BaseActivity activity;

    ReinitFrameworkClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.requireHandshake()) {
            FrameworkManager2.removeCallback(activity.initResultListener);
        }
        Util.reInitFramework(activity, MainActivity.class);
        LeftMenuView.refreshAllMenus();
    }
}
