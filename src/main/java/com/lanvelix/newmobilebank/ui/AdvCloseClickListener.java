/*
 * Click handler that closes AdvDetailActivity by calling finish on the activity it was built with.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class AdvCloseClickListener implements View.OnClickListener{
	final AdvDetailActivity activity;
		
	AdvCloseClickListener(AdvDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
