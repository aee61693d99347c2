/*
 * Closes SafeServiceActivity by calling finish() when the attached view is clicked.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class SafeServiceCloseListener implements View.OnClickListener {
    private final SafeServiceActivity activity;
    
    SafeServiceCloseListener(SafeServiceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
