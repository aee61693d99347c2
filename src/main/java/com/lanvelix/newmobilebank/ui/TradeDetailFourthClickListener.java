/*
 * Delegates a click to the trade detail activity's submit; the clicked view is not read, so any
 * view can share it.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class TradeDetailFourthClickListener implements View.OnClickListener {

    final FinancialTradeDetailActivity activity;

    TradeDetailFourthClickListener(FinancialTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.submit();
    }
}
