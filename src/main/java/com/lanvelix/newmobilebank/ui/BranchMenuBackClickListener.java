/*
 * Routes a click on the branch menu page's back control to onBackPressed, matching the system back
 * key.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class BranchMenuBackClickListener implements View.OnClickListener {

    final BranchMenuActivity activity;

    BranchMenuBackClickListener(BranchMenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
