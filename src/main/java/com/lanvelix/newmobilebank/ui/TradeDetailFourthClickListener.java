package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * Submits the activity's form. The clicked view is not used.
 */
class TradeDetailFourthClickListener implements View.OnClickListener {

    final FinancialTradeDetailActivity activity;

    TradeDetailFourthClickListener(FinancialTradeDetailActivity this_) {
        this.activity = this_;
    }

    @Override
    public void onClick(View v) {

        activity.submit();
    }
}
