/*
 * Opens the transfer-mode chooser through openResult with type 2, the activity's lcptQuery data
 * and request code 10002.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class TransferDemandModeClickListener implements View.OnClickListener {

    final FinancialTransferDemandActivity activity;

    TransferDemandModeClickListener(FinancialTransferDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity
                .openResult("转让方式", 2, activity.lcptQuery, 10002);
    }

}
