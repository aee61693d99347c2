package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class PayeeSearchEditorActionListener implements TextView.OnEditorActionListener {
    final CGJRSelectOverseaPayeeActivity activity;

    PayeeSearchEditorActionListener(CGJRSelectOverseaPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Action 3 is EditorInfo.IME_ACTION_SEARCH and 0 is IME_NULL, as for the Enter key. Both
        // run the text search and consume the event.
        if (i == 3 || i == 0) {
            if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                this.activity.speechUtil.textSearch(this.activity.searchEdit.getText().toString(), (byte) 7);
            }
            return true;
        }
        return false;
    }
}
