/*
 * Closes the feedback result screen when the attached view is clicked; it does nothing else.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class OpinionFeedBackResultCloseListener implements View.OnClickListener {
	final OpinionFeedBackResultActivity activity;

	OpinionFeedBackResultCloseListener(final OpinionFeedBackResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
