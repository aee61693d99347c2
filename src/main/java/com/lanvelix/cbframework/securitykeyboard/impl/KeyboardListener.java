/*
 * Callbacks a BaseKeyboard fires for key actions; onSwitchPage receives a page index.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

public interface KeyboardListener {
	void onDelete();

	void onDone();

	void onSwitchPage(int layout);

	void onInput(char key);
}
