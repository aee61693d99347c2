/*
 * When the card number field loses focus, reads its current text and passes it to the activity's
 * queryCardInfo, but only once the activity's hasLoaded flag is true.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * 卡号输入框失去焦点时查询卡信息
 */
class AddBankCardFocusListener implements View.OnFocusChangeListener {
    private final AddBankCardActivity activity;

    AddBankCardFocusListener(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && activity.hasLoaded) {
            String cardNum = activity.cardNumberEdit.getText().toString();
            activity.queryCardInfo(cardNum);
        }
    }
}
