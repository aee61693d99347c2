/*
 * Bitmap load callback for AdvDetailActivity that logs the loaded image URI and shows the bitmap
 * in the activity's advImage view.
 */
package com.lanvelix.newmobilebank.ui;

import android.graphics.Bitmap;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.bitmap.BitmapLoadCallback;

class AdvBitmapLoadCallback implements BitmapLoadCallback{
	final AdvDetailActivity activity;
		
	AdvBitmapLoadCallback(AdvDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(String imageUri, Bitmap loadedImage) {
		LoggerUtil.e("test===","onLoaded ----->url="+imageUri);
		// Writes straight to the activity's view, so onLoaded has to be delivered on the UI
		// thread.
		activity.advImage.setImageBitmap(loadedImage);
	}
}
