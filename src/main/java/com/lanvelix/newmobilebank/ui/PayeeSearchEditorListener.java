/*
 * Starts a text search from the payee search box when the keyboard's search action or Enter fires.
 * It uses search code 5 when payeeFlag is "1" and 7 when it is "2"; any other flag searches
 * nothing.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PayeeSearchEditorListener implements TextView.OnEditorActionListener {
	final PayeeManagementActivity activity;

	PayeeSearchEditorListener(final PayeeManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean flag = false;
		// IME_NULL covers a hardware Enter key.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL)) {
			this.activity.selfPosition = 0;

			// A null event comes from the soft keyboard action. For key events only ACTION_DOWN
			// searches, so one press does not search twice, yet both down and up are reported as
			// handled.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				if ("1".equals(this.activity.payeeFlag)) {
					PayeeManagementActivity.speechUtil.textSearch(this.activity.searchEdit.getText().toString(),
							(byte) 5);
				} else if ("2".equals(this.activity.payeeFlag)) {
					PayeeManagementActivity.speechUtil.textSearch(this.activity.searchEdit.getText().toString(),
							(byte) 7);
				}
			}
			flag = true;
		}
		return flag;
	}
}
