/*
 * Passes the tapped row's adapter position to the result activity's selectItem; the parent, row
 * view and row id arguments are not read.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;
import android.widget.AdapterView;

class TransferDemandResultItemClickListener implements AdapterView.OnItemClickListener {

    final FinancialTransferDemandResultActivity activity;

    TransferDemandResultItemClickListener(FinancialTransferDemandResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        activity.selectItem(position);
    }
}
