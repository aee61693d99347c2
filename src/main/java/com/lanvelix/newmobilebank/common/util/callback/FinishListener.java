/*
 * Callback for finishing an activity; the flag says whether parsing is needed.
 */
package com.lanvelix.newmobilebank.common.util.callback;

/**
 * 目的：接口，用于结束活动
 * 
 */
public interface FinishListener
{
    public void onFinishListener(boolean isNeedParse);
}
