package com.lanvelix.newmobilebank.common.util.callback;

import android.graphics.Bitmap;

/**
 * 目的：回调异步操作
 * 
 */
public interface SaveBitmapListener
{
    /**
     * Called when the asynchronous bitmap work ends, with the resulting bitmap.
     */
    public void onFinish(Bitmap bitmap);
}
