/*
 * Routes a click on the branch list's back control to the activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class BranchListBackClickListener implements View.OnClickListener {

    final BranchListActivity activity;

    BranchListBackClickListener(BranchListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
