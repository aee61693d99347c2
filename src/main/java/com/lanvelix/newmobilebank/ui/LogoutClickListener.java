package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.common.util.Util;

class LogoutClickListener implements View.OnClickListener {

    final BaseActivity activity;

    LogoutClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Manual logout leading to LoginActivity.
     */
    @Override
    public void onClick(View v) {
        // the page itself (a LoginoutListener) opens LoginActivity and finishes once logged out
        Util.logoutByHand(activity, LoginActivity.class, true, activity);
    }
}
