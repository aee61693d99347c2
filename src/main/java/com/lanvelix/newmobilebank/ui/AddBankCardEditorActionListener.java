/*
 * When the card-number field fires an editor action, its text goes to the activity's card lookup.
 * Returning false marks the action as not consumed, so the platform still runs its default
 * handling.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class AddBankCardEditorActionListener implements TextView.OnEditorActionListener {

    final AddBankCardActivity activity;

    AddBankCardEditorActionListener(AddBankCardActivity this_) {
        this.activity = this_;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String cardno = activity.cardNumberEdit.getText().toString();
        // 调用查询卡信息程序
        activity.queryCardInfo(cardno);
        return false;
    }
}
