/*
 * Receives the outcome of a manual logout started by LogoutClickListener2 and reaches
 * MainActivity's headerStatusText through owner.owner. After a logout the text becomes 登录 (log
 * in). If Parameters.leftMenu_MainActivity is set, its notice count is reloaded with false.
 * Otherwise the text becomes 退出 (log out).
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.callback.LoginoutListener;

class LogoutResultListener
        implements LoginoutListener
{
    final LogoutClickListener2 owner;

    LogoutResultListener(LogoutClickListener2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onLoginoutListener(Activity activity, boolean loggedOut, boolean flag, Class targetClass)
    {
        if(loggedOut)
        {
            owner.owner.headerStatusText.setText("登录");
            LoggerUtil.debug("==========  click quit btn  =========>", "");
            if(Parameters.leftMenu_MainActivity != null)
            {
                Parameters.leftMenu_MainActivity.loadNoticeCount(false);
            }
        } else
        {
            LoggerUtil.debug("========== else  click quit btn  =========>", "");
            owner.owner.headerStatusText.setText("退出");
        }
    }
}
