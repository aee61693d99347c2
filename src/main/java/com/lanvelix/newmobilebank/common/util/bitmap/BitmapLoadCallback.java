/*
 * Receives a URL and its bitmap once BitmapManager finishes loading it.
 */
package com.lanvelix.newmobilebank.common.util.bitmap;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {

    public void onLoaded(String url, Bitmap bitmap);
}
