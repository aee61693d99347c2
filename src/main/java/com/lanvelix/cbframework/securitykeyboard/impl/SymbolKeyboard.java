/*
 * Builds a four-row symbol keyboard over a KeyGrid with two 25-character layouts. The first two
 * rows hold ten grid keys each. The third row holds a layout-toggle key, five grid keys and
 * delete, and the fourth holds page, space and done keys. The toggle key (shift code) steps the
 * grid to the other layout and flips its own label between "#+=" and "123", and reset puts both
 * back together. The page key (SYM code) asks the listener to switch to page 0.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.AppUtil;

public class SymbolKeyboard extends BaseKeyboard {

	private KeyGrid kg;

	private Button symbolKeyBtn;

	public SymbolKeyboard(ViewGroup parentView, KeyboardListener listener) {
		super(parentView, listener);

		Context context = parentView.getContext();
		mKeyboardView = new LinearLayout(context);

		// Both layouts hold 25 characters, giving 25 grid buttons: indexes 0–9, 10–19 and 20–24
		// fill the three rows below. No styler is passed, so a PopupKeyStyler with a preview popup
		// is used.
		kg = new KeyGrid(this, new String[] {
				"1234567890-/:;()$&@\".,?!`",
				"[]{}#%^*+=_\\|~<>\u20ac\u00a3\u00a5\u00b7.,?!'" });

		((LinearLayout) mKeyboardView).setOrientation(LinearLayout.VERTICAL);

		// add rows
		int keys = 0;
		LinearLayout row = new LinearLayout(context);
		// row1
		int rows = 1;
		int maxKeysPerRow = 10;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < maxKeysPerRow; j++) {
				row.addView(getKey(i * maxKeysPerRow + j));
			}
		}
		mKeyboardView.addView(row, createRowParams());
		row = new LinearLayout(context);

		// keys is now 10, so the second row takes grid buttons 10 to 19.
		keys += rows * maxKeysPerRow;
		// row2
		rows = 1;
		maxKeysPerRow = 10;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < maxKeysPerRow; j++) {
				Button key = getKey((i * maxKeysPerRow + j) + keys);
				row.addView(key);
			}
		}
		mKeyboardView.addView(row, createRowParams());

		// row3
		row = new LinearLayout(context);
		symbolKeyBtn = createKey(KeyEvent.KEYCODE_SHIFT_LEFT);
		symbolKeyBtn.setText("#+=");
		getKeyLayoutParams(symbolKeyBtn).weight = 3f;
		row.addView(symbolKeyBtn);
		for (int i = 20; i < 25; i++) {
			Button key = getKey(i);
			// Grid keys share one params object from PopupKeyStyler, so this sets weight 2 on
			// every grid key, and rows made only of grid keys still divide evenly. This row totals
			// 3 + 5×2 + 3 = 16, so each grid key gets 2/16 of its width.
			getKeyLayoutParams(key).weight = 2f;
			row.addView(key);
		}
		Button delKey = createKey(KeyEvent.KEYCODE_DEL);
		getKeyLayoutParams(delKey).weight = 3f;
		delKey.setBackgroundResource(R.drawable.fw_keyboard_backspace);
		row.addView(delKey);
		mKeyboardView.addView(row, createRowParams());

		row = new LinearLayout(context);
		Button homeKey = createKey(KeyEvent.KEYCODE_SYM);
		homeKey.setText("ABC");
		getKeyLayoutParams(homeKey).weight = 3f;
		row.addView(homeKey);

		Button spaceKey = createKey(KeyEvent.KEYCODE_SPACE);
		spaceKey.setText("空格");
		getKeyLayoutParams(spaceKey).weight = 4f;
		// Space takes 4 of this row's 10 weight units, and the outer keys take 3 each.
		spaceKey.setBackgroundResource(R.drawable.fw_kb_key_normal);
		row.addView(spaceKey);

		Button doneKey = createKey(KeyEvent.KEYCODE_ENTER);
		doneKey.setText("完成");
		getKeyLayoutParams(doneKey).weight = 3f;
		row.addView(doneKey);
		mKeyboardView.addView(row, createRowParams());
	}

	private Button getKey(int _id) {
		return kg.getButton(_id);
	}

	private LinearLayout.LayoutParams createRowParams() {
		return new LinearLayout.LayoutParams(
				AppUtil.getScreenWidth(),
				(int) (AppUtil.getScreenHeight() * 0.4 / 4.0));
	}

	@Override
	public void reset() {
		symbolKeyBtn.setText("#+=");
		// Returns to the first layout in natural order, matching the label set just above.
		kg.showLayout(0);
		kg.resetOrder();
	}

	@Override
	public void setShuffled(boolean enabled) {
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
		case KeyEvent.KEYCODE_SHIFT_LEFT:
			kg.nextLayout();
			String txt = symbolKeyBtn.getText().toString();
			// With two layouts, nextLayout alternates between 0 and 1, so flipping the label once
			// per press keeps the label and the layout paired.
			if ("#+=".equals(txt)) {
				symbolKeyBtn.setText("123");
			} else {
				symbolKeyBtn.setText("#+=");
			}
			break;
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
		kg.hidePreview();
	}
}
