/*
 * Finishes the BaiduMapMarkerActivity passed to its constructor whenever the view it listens to is
 * clicked.
 */
package com.lanvelix.newmobilebank.map;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BaiduMapMarkerActivity activity;

	BackClickListener(BaiduMapMarkerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
