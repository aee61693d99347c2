/*
 * Opens BaiduMapRouteActivity from the info window's navigate button, reaching the marker activity
 * through the MarkerClickListener it holds; FLAG_ACTIVITY_CLEAR_TOP removes activities stacked
 * above an existing route screen.
 */
package com.lanvelix.newmobilebank.map;

import android.content.Intent;
import android.view.View;

class RouteOpenClickListener implements View.OnClickListener {
	final MarkerClickListener markerListener;

	RouteOpenClickListener(MarkerClickListener markerListener) {
		this.markerListener = markerListener;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.markerListener.activity,
				BaiduMapRouteActivity.class);
		this.markerListener.activity.startActivity(intent);
	}
}
