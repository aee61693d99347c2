/*
 * Implementers add the current activity to a list when called.
 */
package com.lanvelix.newmobilebank.common.util.callback;

public interface LoginActivityManager {

    /**
     * 
     * 方法功能描述：把当前活动添加到list中</br>
     * 
     */
    public void addActivity();

}
