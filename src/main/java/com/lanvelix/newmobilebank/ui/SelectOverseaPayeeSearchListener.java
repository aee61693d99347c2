/*
 * Runs the activity's text search on the search box contents when the keyboard sends the search
 * action or IME_NULL. The search is handed to activity.speechUtil.textSearch.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SelectOverseaPayeeSearchListener implements TextView.OnEditorActionListener {
    private final SelectOverseaPayeeActivity activity;
    
    SelectOverseaPayeeSearchListener(SelectOverseaPayeeActivity selectOverseaPayeeActivity) {
        this.activity = selectOverseaPayeeActivity;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || (actionId == EditorInfo.IME_NULL)) {

            // With IME_NULL, a key event arrives for both down and up, and the ACTION_DOWN check
            // makes the search run once. A null event, as from a soft-keyboard action, runs the
            // search directly.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.speechUtil.textSearch(activity.textSearch.getText().toString(),
                        (byte) 7);
            }

            // Returns true for both action ids, including the key-up event, so the editor's
            // default handling of that action does not run.
            return true;
        }
        return false;
    }
}
