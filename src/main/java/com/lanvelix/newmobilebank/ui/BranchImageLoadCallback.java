package com.lanvelix.newmobilebank.ui;

import android.graphics.Bitmap;

import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;

class BranchImageLoadCallback implements BitmapLoadCallback {

    final BranchListActivity.BranchListAdapter adapter;

    private final BranchListActivity.BranchItemHolder holder;

    BranchImageLoadCallback(BranchListActivity.BranchListAdapter adapter, BranchListActivity.BranchItemHolder holder){
        this.adapter = adapter;
        this.holder = holder;
        holder.icon.setTag(this);
    }

    /**
     * Sets the bitmap on the holder captured when loading began, unless the holder has since been
     * given a newer load. The adapter is not touched.
     */
    @Override
    public void onLoaded(String imageUri, Bitmap loadedImage) {
        if (holder.icon.getTag() == this) {
            holder.icon.setImageBitmap(loadedImage);
        }
    }
}
