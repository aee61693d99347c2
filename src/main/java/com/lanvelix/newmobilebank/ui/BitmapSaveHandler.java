/*
 * Forwards a finished bitmap save to a Handler as a what-0 message whose obj is the bitmap, so the
 * result is handled on whatever thread owns that Handler's looper.
 */
package com.lanvelix.newmobilebank.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lanvelix.newmobilebank.common.util.callback.SaveBitmapListener;

/**
 * Callback listener for bitmap save events
 */
class BitmapSaveHandler implements SaveBitmapListener {

    private final Handler handler;

    BitmapSaveHandler(QrCodeSaveRunnable saveRunnable, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFinish(Bitmap bitmap) {
        Message msg = handler.obtainMessage(0, bitmap);
        msg.sendToTarget();
    }

}
