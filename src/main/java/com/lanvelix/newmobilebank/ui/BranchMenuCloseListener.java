/*
 * Confirm listener for BranchMenuHandler's notice dialog; a click finishes the BranchMenuActivity
 * that owns the handler.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class BranchMenuCloseListener implements View.OnClickListener {

    final BranchMenuHandler handler;

    BranchMenuCloseListener(BranchMenuHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.finish();
    }
}
