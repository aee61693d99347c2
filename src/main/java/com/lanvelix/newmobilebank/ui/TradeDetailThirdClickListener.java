/*
 * Delegates a click to openOprTypeList on the trade detail activity; the view argument is not
 * read.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class TradeDetailThirdClickListener implements View.OnClickListener {

    final FinancialTradeDetailActivity activity;

    TradeDetailThirdClickListener(FinancialTradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.openOprTypeList();
    }
}
