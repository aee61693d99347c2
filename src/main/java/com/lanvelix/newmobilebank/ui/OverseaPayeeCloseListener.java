/*
 * Closes OverseaPayeeHMessageTypeActivtiy when the attached view is clicked; it does nothing else.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class OverseaPayeeCloseListener implements View.OnClickListener {
	final OverseaPayeeHMessageTypeActivtiy activity;

	OverseaPayeeCloseListener(final OverseaPayeeHMessageTypeActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		this.activity.finish();
	}
}
