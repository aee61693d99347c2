/*
 * A click calls the adapter's cancelDelete only while the activity's deleteDialog is non-null.
 * Otherwise nothing happens.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class SearchBoxClickListener implements View.OnClickListener {
    final CGJRSelectOverseaPayeeActivity activity;

    SearchBoxClickListener(CGJRSelectOverseaPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.deleteDialog != null) {
            activity.adapter.cancelDelete();
        }
    }
}
