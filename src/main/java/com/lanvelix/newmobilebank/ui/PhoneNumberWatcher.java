/*
 * Reformats the phone number in ModifyPayeeActivity's numberEdit with Util.formatPhoneNo once
 * exactly 11 characters without spaces have been entered, then moves the cursor to the end.
 */
package com.lanvelix.newmobilebank.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import com.lanvelix.newmobilebank.common.util.Util;

class PhoneNumberWatcher implements TextWatcher {
    final ModifyPayeeActivity activity;

    PhoneNumberWatcher(ModifyPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Format an unformatted 11-digit number unless the last key was delete
        if(ModifyPayeeActivity.lastKeyCode != KeyEvent.KEYCODE_DEL && editable.toString().length() == 11 && !editable.toString().contains(" ")) {
            this.activity.numberEdit.setText(Util.formatPhoneNo(this.activity.numberEdit.getText().toString()));
            this.activity.numberEdit.setSelection(this.activity.numberEdit.getText().toString().length());
        }

        // lastKeyCode is reset to 1 after every change, so a recorded delete key suppresses
        // formatting only for the next change and not for later ones.
        ModifyPayeeActivity.lastKeyCode = 1;
    }
}
