/*
 * Editor action listener that runs a text search through the activity's shared speechUtil with the
 * typed text and voiceCode.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class BankAndCardSearchListener implements TextView.OnEditorActionListener{
	final BankAndCardActivity activity;
	
	BankAndCardSearchListener(BankAndCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH ||
        		actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			// A null event means the action did not come from an enter key; for a key event only
			// the down press searches, so the key release does not search again.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				BankAndCardActivity.speechUtil.textSearch(activity.searchEdit.getText().toString(),activity.voiceCode);
			}
            // Search and unspecified actions are consumed even when no search runs.
            return true;
        }
		
		return false;
	}
}
