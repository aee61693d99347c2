/*
 * Bitmap-load callback that hands the loaded bitmap to its AdvImageView as is, without a null
 * check or any change to visibility.
 */
package com.lanvelix.newmobilebank.service;

import android.graphics.Bitmap;

import com.lanvelix.mobilebank.customview.AdvImageView;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;

class AdvImageSetCallback implements BitmapLoadCallback {
    private final AdvImageView imageView;

    AdvImageSetCallback(AdvImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(String url, Bitmap bm) {
        imageView.setImageBitmap(bm);
    }

}
