/*
 * Builds a four-row numeric pad: digits 1–9 in three rows, then delete, 0 and a done key. The
 * digit buttons come from a KeyGrid over the digits 0–9, styled by DigitKeyStyler, so button i
 * shows digit i unless shuffled. The function keys come from createKey and carry key codes. Clicks
 * flow through BaseKeyboard.onClick: digits are sent as characters, and delete and done are
 * handled by the base handleKeyCode.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.AppUtil;

public class NumericKeyboard extends BaseKeyboard {
	private KeyGrid kg;

	public NumericKeyboard(ViewGroup parentView, KeyboardListener listener) {
		super(parentView, listener);
		Context context = parentView.getContext();
		// Must be set before KeyGrid and createKey run, since both take their context from it.
		mKeyboardView = new LinearLayout(context);

		kg = new KeyGrid(this, new String[]{"0123456789"}, new DigitKeyStyler());

		((LinearLayout) mKeyboardView).setOrientation(LinearLayout.VERTICAL);
		mKeyboardView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		int margin = AppUtil.dip2px(0.4f);
		// layout number button
		LinearLayout row1 = new LinearLayout(context);
		// Buttons 1 to 3 form the first row; after a shuffle these positions show other digits.
		for (int i = 1; i < 4; i++) {
			Button key = kg.getButton(i);
			LinearLayout.LayoutParams keyLp = getKeyLayoutParams(key);
			keyLp.setMargins(margin, margin, margin, margin);
			row1.addView(key);
		}
		mKeyboardView.addView(row1, createRowParams());

		LinearLayout row2 = new LinearLayout(context);
		for (int i = 4; i < 7; i++) {
			Button key = kg.getButton(i);
			LinearLayout.LayoutParams keyLp = getKeyLayoutParams(key);
			keyLp.setMargins(margin, margin, margin, margin);
			row2.addView(key);
		}
		mKeyboardView.addView(row2, createRowParams());

		LinearLayout row3 = new LinearLayout(context);
		for (int i = 7; i < 10; i++) {
			Button key = kg.getButton(i);
			LinearLayout.LayoutParams keyLp = getKeyLayoutParams(key);
			keyLp.setMargins(margin, margin, margin, margin);
			row3.addView(key);
		}
		mKeyboardView.addView(row3, createRowParams());

		LinearLayout row4 = new LinearLayout(context);
		// createKey sets 3 dp margins; these are replaced with the same thin margin the digit keys
		// use.
		Button delKey = createKey(KeyEvent.KEYCODE_DEL);
		getKeyLayoutParams(delKey).setMargins(margin, margin, margin, margin);
		delKey.setBackgroundResource(R.drawable.fw_kb_backspace_selected_selector);
		row4.addView(delKey);

		Button key = kg.getButton(0);
		getKeyLayoutParams(key).setMargins(margin, margin, margin, margin);
		row4.addView(key);

		Button doneKey = createKey(KeyEvent.KEYCODE_ENTER);
		getKeyLayoutParams(doneKey).setMargins(margin, margin, margin, margin);
		doneKey.setText("完成");
		doneKey.setTextColor(Color.WHITE);
		doneKey.setBackgroundColor(context.getResources().getColor(R.color.keyboard_char_main_bg));
		row4.addView(doneKey);

		mKeyboardView.addView(row4, createRowParams());
	}

	private LinearLayout.LayoutParams createRowParams() {
		// Each row spans the screen width and a quarter of 40% of its height. For example, a 2000
		// px tall screen gives rows of 200 px.
		return new LinearLayout.LayoutParams(
				AppUtil.getScreenWidth(),
				(int) (AppUtil.getScreenHeight() * 0.4 / 4.0));
	}

	@Override
	public void reset() {
	}

	@Override
	public void setShuffled(boolean enabled) {
		// Whichever branch runs, enabled ends with a fresh permutation and disabled ends in
		// natural order.
		kg.shuffle();
		if (enabled) {
			kg.shuffle();
		} else {
			kg.resetOrder();
		}
	}

	@Override
	protected boolean handleKeyCode(View view, int keyCode) {
		if (super.handleKeyCode(view, keyCode)) {
			return true;
		}
		switch (keyCode) {
		// The same mapping as in SymbolKeyboard: this code switches the listener to page 0.
		case KeyEvent.KEYCODE_SYM:
			mListener.onSwitchPage(0);
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onHide() {
		// Closes any preview through the grid's styler; DigitKeyStyler's reset does nothing.
		kg.hidePreview();
	}
}
