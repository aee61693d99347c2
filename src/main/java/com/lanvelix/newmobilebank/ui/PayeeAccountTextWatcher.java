/*
 * Reformats AddPayeeActivity.phoneEdit through Util.formatPhoneNo once the watched text is 11
 * characters long and contains no space. It skips this when the last recorded key was delete. Only
 * afterTextChanged does any work.
 */
package com.lanvelix.newmobilebank.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import com.lanvelix.newmobilebank.common.util.Util;

class PayeeAccountTextWatcher implements TextWatcher {

    final AddPayeeActivity activity;

    PayeeAccountTextWatcher(AddPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // lastKeyCode is set elsewhere in the activity. Because it is reset to 1 after every
        // change, a delete key blocks formatting only for the change that comes right after it.
        if (activity.lastKeyCode != KeyEvent.KEYCODE_DEL) {
            // The trigger reads the watched text s, but the text that gets formatted and written
            // back is phoneEdit's current content.
            if (s.toString().length() == 11 && !s.toString().contains(" ")) {
                activity.phoneEdit.setText(Util.formatPhoneNo(activity.phoneEdit
                        .getText().toString()));
                // Replacing the text would otherwise leave the cursor somewhere else, so it is
                // moved to the end of the formatted number.
                activity.phoneEdit.setSelection(activity.phoneEdit.getText()
                        .toString().length());
            }
        }
        activity.lastKeyCode = 1;
    }
}
