package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Only what 1 is handled: obj is a city name shown in the sales-area text. Other codes are
 * ignored.
 */
class TransferDemandHandler extends Handler {

    final FinancialTransferDemandActivity activity;

    TransferDemandHandler(FinancialTransferDemandActivity financialTransferDemandActivity) {
        this.activity = financialTransferDemandActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String city = (String) msg.obj;
                activity.salesAreaText.setText(city);
                break;
        }
    }
}
