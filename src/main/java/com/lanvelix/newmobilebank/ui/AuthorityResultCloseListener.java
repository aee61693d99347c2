/*
 * Click handler that closes AuthorityLoginResultActivity by calling finish; the back listener for
 * this screen does the same.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class AuthorityResultCloseListener implements View.OnClickListener {
	final AuthorityLoginResultActivity activity;
	
	AuthorityResultCloseListener(AuthorityLoginResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
