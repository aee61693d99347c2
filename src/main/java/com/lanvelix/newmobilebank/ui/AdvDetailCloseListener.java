/*
 * Click handler that closes the advertisement detail screen by finishing the activity it was
 * given.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class AdvDetailCloseListener implements View.OnClickListener {

	final AdvDetailActivity activity;

	AdvDetailCloseListener(AdvDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
