/*
 * Returns to MainActivity and closes this screen. FLAG_ACTIVITY_CLEAR_TOP makes Android finish the
 * activities above an existing MainActivity in the task.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

class OpinionFeedBackHomeClickListener implements View.OnClickListener {
	final OpinionFeedBackActivity activity;

	OpinionFeedBackHomeClickListener(final OpinionFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent mintent = new Intent();
		mintent.setClass(this.activity, MainActivity.class);
		mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(mintent);
		this.activity.finish();
	}
}
