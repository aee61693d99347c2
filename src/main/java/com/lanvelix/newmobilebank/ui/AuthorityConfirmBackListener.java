/*
 * Click handler that closes AuthorityLoginConfirmActivity by calling finish; the close listener
 * for this screen does the same.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class AuthorityConfirmBackListener implements View.OnClickListener {
	final AuthorityLoginConfirmActivity activity;
	
	AuthorityConfirmBackListener(AuthorityLoginConfirmActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
