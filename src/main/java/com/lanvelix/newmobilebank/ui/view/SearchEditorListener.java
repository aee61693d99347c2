/*
 * Handles the search key on the text field: it hides the keyboard, marks the search as submitted
 * and, 200 ms later, posts a TrackedSearchTask on the dialog's handler.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
		
		final VoiceSearchDialog dialog;
		
		SearchEditorListener(VoiceSearchDialog dialog){
			this.dialog = dialog;
		}

		@Override
		public boolean onEditorAction(TextView view, int actionId,
				KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
				// A null event comes from an IME action; for a hardware Enter only key-down
				// counts, so each press runs one search.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					VoiceSearchDialog.hideKeyboard(dialog.activity, view);
					dialog.searchSubmitted = 1;
					dialog.handler.postDelayed(new TrackedSearchTask(this), 200);
				}
				return true;
			}
			return false;
		}

	}
