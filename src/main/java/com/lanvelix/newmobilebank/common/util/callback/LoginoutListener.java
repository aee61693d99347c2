package com.lanvelix.newmobilebank.common.util.callback;

import android.app.Activity;

/**
 * 目的：接口，用于跳转到登录页面
 * 
 */
public interface LoginoutListener
{
    /**
     * 
     * 方法功能描述：</br>
     * 
     * @param activity
     *            上下文
     * @param isCheckLogin
     *            是否是从点击主菜单跳到登录界面 ture---需要验证登陆状态，如果在登陆状态直接跳转
     * @param isNeedEncry
     *            是否需要加密流水
     * @param goToClass
     *            登陆完成之后要跳转的页面，为null则跳转到主页面
     */
    public void onLoginoutListener(Activity activity, boolean isCheckLogin, boolean isNeedEncry,
        Class goToClass);
}
