package com.lanvelix.newmobilebank.common.util.callback;

/**
 * 目的：接口，异步操作完成后回传结果
 * 
 */
public interface CallBackTask<T>
{
    /**
     * Receives the outcome of the operation it was handed to, for example the index of the
     * button pressed in a dialog.
     */
    public void callback(T result);
}
