package com.lanvelix.newmobilebank.common.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听适配器：子类只需实现 afterTextChanged
 */
public abstract class MyTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public abstract void afterTextChanged(Editable s);
}
