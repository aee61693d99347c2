/*
 * Forwards a tap on an info row's button to the adapter's button listener, passing the tapped view
 * and the position captured when the row was bound.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	private final int position;
	
	final YxInfoAdapter adapter;

	ButtonClickListener(YxInfoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.buttonListener != null) {
			adapter.buttonListener.onButtonClick(v, position);
		}
	}

}
