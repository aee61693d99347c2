/*
 * Opens the current sales area chooser through openResult with type 1, no extra data and request
 * code 10001.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class TransferDemandRegionClickListener implements View.OnClickListener {

    final FinancialTransferDemandActivity activity;

    TransferDemandRegionClickListener(FinancialTransferDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.openResult("当前销售地区", 1, null, 10001);
    }

}
