/*
 * Callback that receives the view whose password input changed.
 */
package com.lanvelix.cbframework.securitykeyboard;

import android.view.View;

/**
 * 当一个密码框被输入时，通知输入密码框
 */
public interface InputChangeListener {
	void onInputChange(View view);
}
