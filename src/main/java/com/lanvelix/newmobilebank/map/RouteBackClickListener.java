/*
 * Finishes the BaiduMapRouteActivity passed to its constructor whenever its title bar back control
 * is clicked.
 */
package com.lanvelix.newmobilebank.map;

import android.view.View;

class RouteBackClickListener implements View.OnClickListener {
	final BaiduMapRouteActivity activity;

	RouteBackClickListener(BaiduMapRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
