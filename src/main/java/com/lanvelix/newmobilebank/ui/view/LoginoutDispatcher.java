/*
 * Handles the end of a login or logout: it hides the shared progress dialog, then hands the given
 * activity and target activity class to Util.dispatcherActivity to move to the next screen.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.app.Activity;

import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.LoginoutListener;

/**
 * 登录/退出完成后隐藏进度条并跳转页面
 */
class LoginoutDispatcher implements LoginoutListener
{
    final LeftMenuView outer;

    LoginoutDispatcher(LeftMenuView outer)
    {
        this.outer = outer;
    }

    /**
     * 隐藏进度条 dispatcherActivity
     *
     * @see com.lanvelix.newmobilebank.common.util.callback.LoginoutListener#onLoginoutListener(android.app.Activity,
     *      boolean, boolean, java.lang.Class)
     */
    @Override
    public void onLoginoutListener(Activity mActivity, boolean isTrackHome,
            boolean isClearTop, Class activityClass)
    {
        // The dialog is hidden first, so it is already gone before the dispatch to the next screen
        // starts.
        ProgressDialogCreater.hideProgressDialog();
        Util.dispatcherActivity(mActivity, activityClass);
    }
}
