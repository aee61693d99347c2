/*
 * Bitmap load callback for one branch menu row: when an image finishes loading, the bitmap is set
 * on the icon of the row holder captured at construction, and no other view is touched.
 */
package com.lanvelix.newmobilebank.ui;

import android.graphics.Bitmap;

import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;

/**
 * 回调
 *
 */
class MenuImageLoadCallback implements BitmapLoadCallback {

    final BranchMenuActivity.BranchMenuAdapter adapter;

    private final BranchMenuActivity.MenuItemHolder itemHolder;

    MenuImageLoadCallback(BranchMenuActivity.BranchMenuAdapter adapter, BranchMenuActivity.MenuItemHolder itemHolder) {
        this.adapter = adapter;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onLoaded(String imageUri, Bitmap loadedImage) {
        itemHolder.icon.setImageBitmap(loadedImage);
    }
}
