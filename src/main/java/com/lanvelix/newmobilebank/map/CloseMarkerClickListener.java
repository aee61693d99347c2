/*
 * On each click, sends the user to location settings through the marker activity and then finishes
 * that activity, in that order.
 */
package com.lanvelix.newmobilebank.map;

import android.view.View;

class CloseMarkerClickListener implements View.OnClickListener {
	final BaiduMapMarkerActivity activity;

	CloseMarkerClickListener(BaiduMapMarkerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.openLocationSettings();
		this.activity.finish();
	}
}
