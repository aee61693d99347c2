/*
 * Bitmap-load callback that only logs the URL under the tag "test---dev" and ignores the bitmap.
 */
package com.lanvelix.newmobilebank.service;

import android.graphics.Bitmap;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;

class TestLogBitmapCallback implements BitmapLoadCallback {
    @Override
    public void onLoaded(String url,Bitmap bm) {
        LoggerUtil.e("test---dev",url);
    }
}
