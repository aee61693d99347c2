/*
 * Click handler that closes AuthorityLoginConfirmActivity by calling finish; the back listener for
 * this screen does the same.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class AuthorityConfirmCloseListener implements View.OnClickListener {
	final AuthorityLoginConfirmActivity activity;
	
	AuthorityConfirmCloseListener(AuthorityLoginConfirmActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
