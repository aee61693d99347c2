/*
 * Forwards a tap on an info row's item area to the adapter's item listener, passing the tapped
 * view and the bind-time position.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	private final int position;
	
	final YxInfoAdapter adapter;

	ItemClickListener(YxInfoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemListener != null) {
			adapter.itemListener.onItemClick(v, position);
		}
	}

}
