/*
 * Starts a text search on the SelectPlaceArea search box when the keyboard's search action or
 * Enter fires, passing the text to the activity's speech utility with mode 6.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 文件名称 : PlaceAreaEditorActionListener.java<br>
 * 模块描述 : 搜索框监听器<br>
 * 
 */
class PlaceAreaEditorActionListener implements TextView.OnEditorActionListener {
        final SelectPlaceArea activity;

        PlaceAreaEditorActionListener(SelectPlaceArea activity) {
                this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean processed = false;
                // Both actions count as handled, but the search runs only for a null event or key
                // down, so the key up after Enter does not search a second time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                                activity.speechUtil.textSearch(activity.searchText.getText().toString(), (byte) 6);
                        }
                        processed = true;
                }
                return processed;
        }

}
