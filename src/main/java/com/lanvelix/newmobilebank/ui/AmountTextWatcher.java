package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an amount field a plain decimal with at most two places while it is typed: anything but
 * digits and the first point is dropped, a leading point gets a 0 in front, leading zeros go, and
 * a third decimal is cut. The text is rewritten in place, so one watcher serves all the amount
 * fields of its screen.
 */
class AmountTextWatcher implements TextWatcher {

    /**
     * Digits kept after the decimal point.
     */
    private static final int DECIMALS = 2;

    /**
     * The screen whose amount fields this watcher formats.
     */
    final Activity activity;

    AmountTextWatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String formatted = format(text);
        // The replace calls this watcher again, which then finds nothing left to change.
        if (!formatted.equals(text)) {
            s.replace(0, s.length(), formatted);
        }
    }

    /**
     * "012.345" gives "12.34", ".5" gives "0.5", "1.2.3" gives "1.23" and "00" gives "0".
     */
    static String format(String text) {
        StringBuilder sb = new StringBuilder();
        boolean hasPoint = false;
        int decimals = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') {
                if (hasPoint) {
                    continue;
                }
                hasPoint = true;
                if (sb.length() == 0) {
                    sb.append('0');
                }
                sb.append(c);
            } else if (c >= '0' && c <= '9') {
                if (hasPoint) {
                    if (decimals == DECIMALS) {
                        continue;
                    }
                    decimals++;
                } else if (sb.length() == 1 && sb.charAt(0) == '0') {
                    // A leading zero is replaced by the next digit of the integer part.
                    sb.setLength(0);
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
