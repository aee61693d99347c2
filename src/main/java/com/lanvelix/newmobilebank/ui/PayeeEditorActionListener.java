/*
 * Starts a text search on the payee screen's search box when the keyboard's search action or Enter
 * fires, passing the text to the activity's speech utility with mode 5.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 文件名称 : PayeeEditorActionListener.java<br>
 * 模块描述 : 收款人编辑框事件监听器<br>
 * 
 */
class PayeeEditorActionListener implements TextView.OnEditorActionListener {
	final SelectPayeeActivity activity;
	
	PayeeEditorActionListener(SelectPayeeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean processed = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
			// The search runs only on key down or for a null event, so one Enter press is not
			// handled twice.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.speechUtil.textSearch(activity.searchEdit.getText().toString(), (byte) 5);
			}
			processed = true;
		}
		return processed;
	}
	
}
