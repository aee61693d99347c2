/*
 * On click, reinitialises the framework through Util.reInitFramework with MainActivity and the
 * LoginActivity class, then calls LeftMenuView.refreshAllMenus.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.LeftMenuView;

class ReLoginClickListener
        implements View.OnClickListener
{
    final MainActivity owner;

    ReLoginClickListener(MainActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        Util.reInitFramework(owner, LoginActivity.class);
        LeftMenuView.refreshAllMenus();
    }
}
