/*
 * Delegates a click to toggleEndWheel on the trade detail activity, the counterpart of the
 * toggleStartWheel listener.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class TradeDetailSecondClickListener implements View.OnClickListener {

    final FinancialTradeDetailActivity activity;

    TradeDetailSecondClickListener(FinancialTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.toggleEndWheel();
    }
}
