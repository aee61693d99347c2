/*
 * Cancels the keyboard when a touch lands outside the watched window (ACTION_OUTSIDE) and consumes
 * that event. Every other event is left unhandled.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
	final SecureKeyboard controller;

	OutsideTouchListener(SecureKeyboard c) {
		this.controller = c;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.controller.keyboard.cancel();
			return true;
		}
		return false;
	}
}
