/*
 * Passes text pasted into a MyEditText straight to AddBankCardActivity.queryCardInfo, so each
 * paste starts a card lookup without further typing.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.ui.view.MyEditText;

class CardNumberChangeListener implements MyEditText.PasteListener {
    final AddBankCardActivity activity;

    CardNumberChangeListener(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaste(String text) {
        this.activity.queryCardInfo(text);
    }
}
