/*
 * Forwards a menu click to the OnClickListener stored under "key" in the static listenerMap, when
 * both the map and that entry exist. It then finishes the adapter's activity whether or not a
 * delegate ran.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class NativeBottomMenuClickListener implements View.OnClickListener {
	final NativeBottomMenuActivity.MenuItemAdapter adapter;

	NativeBottomMenuClickListener(final NativeBottomMenuActivity.MenuItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (NativeBottomMenuActivity.listenerMap != null && NativeBottomMenuActivity.listenerMap.get("key") != null) {
			((View.OnClickListener) NativeBottomMenuActivity.listenerMap.get("key")).onClick(v);
		}
		adapter.activity.finish();
	}
}
