package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PayeeSearchEditorActionListener implements TextView.OnEditorActionListener {
    final CGJRSelectOverseaPayeeActivity activity;

    PayeeSearchEditorActionListener(CGJRSelectOverseaPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The search action and IME_NULL, as for the Enter key, both run the text search and
        // consume the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                this.activity.speechUtil.textSearch(this.activity.searchEdit.getText().toString(), (byte) 7);
            }
            return true;
        }
        return false;
    }
}
