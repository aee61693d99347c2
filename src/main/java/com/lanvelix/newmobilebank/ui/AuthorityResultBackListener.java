/*
 * Click handler that closes AuthorityLoginResultActivity by calling finish; the close listener for
 * this screen does the same.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class AuthorityResultBackListener implements View.OnClickListener {
	final AuthorityLoginResultActivity activity;
	
	AuthorityResultBackListener(AuthorityLoginResultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
