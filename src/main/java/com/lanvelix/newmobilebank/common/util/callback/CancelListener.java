/*
 * Callback fired when the user taps a cancel button.
 */
package com.lanvelix.newmobilebank.common.util.callback;

/**
 * 目的：接口，用于点击取消按钮
 * 
 */
public interface CancelListener
{
    public void onCancelListener();
}
