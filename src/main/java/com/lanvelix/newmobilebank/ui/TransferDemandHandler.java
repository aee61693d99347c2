package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.mobilebank.customview.DialogCenter;

/**
 * What 1 carries a city name shown in the sales-area text, and what 2 the server's failure
 * message, shown in a dialog. Other codes are ignored.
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
            case 2:
                DialogCenter.showMessageDialogWithAlert(activity, (String) msg.obj);
                break;
        }
    }
}
