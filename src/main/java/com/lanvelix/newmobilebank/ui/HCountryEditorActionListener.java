/*
 * Runs a text search on the SelectOverseaPayeeHCountryActivity search box when the keyboard's
 * search action or Enter fires, using the same country search mode as the other country screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import iflytek.speech.util.SpeechUtil;

/**
 *
 * 文件名称 : HCountryEditorActionListener.java<br>
 * 模块描述 : 搜索框监听器<br>
 *
 */
class HCountryEditorActionListener implements TextView.OnEditorActionListener {
	final SelectOverseaPayeeHCountryActivity activity;
	
	HCountryEditorActionListener(SelectOverseaPayeeHCountryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean processed = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
			// Only a null event, which comes from the search action, or key down starts the
			// search, so one Enter press searches once.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				SelectOverseaPayeeHCountryActivity.speechUtil.textSearch(activity.searchEdit.getText().toString(), SpeechUtil.OVERSEASPAYEE_COUNTRY);
			}
			processed = true;
		}
		return processed;
	}
	
}
