/*
 * Confirm-button listener for BranchListHandler's notice dialog; a click finishes the
 * BranchListActivity the handler belongs to.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class BranchListCloseListener implements View.OnClickListener {

    final BranchListHandler handler;

    BranchListCloseListener(BranchListHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.finish();
    }
}
