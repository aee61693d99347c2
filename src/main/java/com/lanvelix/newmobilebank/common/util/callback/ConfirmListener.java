/*
 * Callback fired when the user taps a confirm button.
 */
package com.lanvelix.newmobilebank.common.util.callback;

/**
 * 目的：接口，用于点击确认按钮
 * 
 */
public interface ConfirmListener
{
    public void onConfirmListener();
}
