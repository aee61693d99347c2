/*
 * Bitmap-load callback that shows a loaded image in its AdvImageView and makes the view visible
 * first if it was hidden. A null bitmap leaves the view untouched, and the URL is logged in every
 * case.
 */
package com.lanvelix.newmobilebank.service;

import android.graphics.Bitmap;
import android.view.View;

import com.lanvelix.mobilebank.customview.AdvImageView;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;

class AdvImageLoadCallback implements BitmapLoadCallback {
    private final AdvImageView imageView;

    AdvImageLoadCallback(AdvImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(String url, Bitmap bm) {
        if (bm != null) {
            if(imageView.getVisibility()!=View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
            imageView.setImageBitmap(bm);
        }
        LoggerUtil.e("dev--", "url---->" + url);
    }

}
