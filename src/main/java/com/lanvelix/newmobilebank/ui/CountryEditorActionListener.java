/*
 * Runs a text search on the country screen's search box when the keyboard's search action or Enter
 * fires, passing the typed text to the activity's shared speech utility in oversea-payee country
 * mode.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import iflytek.speech.util.SpeechUtil;

/**
 *
 * 文件名称 : CountryEditorActionListener.java<br>
 * 模块描述 : 搜索框监听器<br>
 *
 */
class CountryEditorActionListener implements TextView.OnEditorActionListener {
    final SelectOverseaPayeeCountryActivity activity;

    CountryEditorActionListener(SelectOverseaPayeeCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean processed = false;
        // IME_NULL covers a hardware Enter. The search runs only for a null event or key down, so
        // the key up does not search again, yet both count as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                SelectOverseaPayeeCountryActivity.speechUtil.textSearch(activity.searchEdit.getText().toString(), SpeechUtil.OVERSEASPAYEE_COUNTRY);
            }
            processed = true;
        }
        return processed;
    }

}
