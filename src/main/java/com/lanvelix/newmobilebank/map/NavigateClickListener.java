/*
 * Opens BaiduMapRouteActivity from the marker activity with FLAG_ACTIVITY_CLEAR_TOP, which removes
 * activities stacked above an existing route screen in the task.
 */
package com.lanvelix.newmobilebank.map;

import android.content.Intent;
import android.view.View;

class NavigateClickListener implements View.OnClickListener {
	final BaiduMapMarkerActivity activity;

	NavigateClickListener(BaiduMapMarkerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.activity, BaiduMapRouteActivity.class);
		this.activity.startActivity(intent);
	}
}
