/*
 * Starts a manual logout from MainActivity through Util.logoutByHand, passing a
 * LogoutResultListener that updates this activity's header when the result comes back.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.Util;

class LogoutClickListener2
        implements View.OnClickListener
{
    final MainActivity owner;

    LogoutClickListener2(MainActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        Util.logoutByHand(owner, null, false, new LogoutResultListener(this));
    }
}
