/*
 * Delegates a click to the trade detail activity's toggleStartWheel, keeping no state beyond the
 * activity reference.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class TradeDetailFirstClickListener implements View.OnClickListener {

    final FinancialTradeDetailActivity activity;

    TradeDetailFirstClickListener(FinancialTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.toggleStartWheel();
    }
}
