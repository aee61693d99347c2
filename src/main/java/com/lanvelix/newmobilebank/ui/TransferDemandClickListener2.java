/*
 * Delegates a click to the transfer demand activity's submit; it keeps only the activity reference
 * and reads nothing from the view.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class TransferDemandClickListener2 implements View.OnClickListener {

    final FinancialTransferDemandActivity activity;

    TransferDemandClickListener2(FinancialTransferDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.submit();
    }
}
