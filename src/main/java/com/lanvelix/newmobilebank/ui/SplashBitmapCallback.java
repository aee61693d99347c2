/*
 * Receives the loaded splash image and sets it as the background of the splash activity's
 * splashImage view, wrapped in a BitmapDrawable.
 */
package com.lanvelix.newmobilebank.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;

/**
 * 文件名称 : SplashBitmapCallback.java<br>
 * 模块描述 : 图片加载回调处理器<br>
 * 
 */
class SplashBitmapCallback implements BitmapLoadCallback {
        final SplashActivity activity;

        SplashBitmapCallback(SplashActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onLoaded(String imageUrl, Bitmap loadedImage) {
                // The single-argument BitmapDrawable constructor takes no Resources, so it sets no
                // target density from them.
                activity.splashImage.setBackgroundDrawable(new BitmapDrawable(loadedImage));
        }

}
