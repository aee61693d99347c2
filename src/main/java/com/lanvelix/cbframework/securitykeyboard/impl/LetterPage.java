/*
 * Builds the letter page as four rows of buttons and handles its own control keys. The 26 letter
 * buttons come from a KeyGrid with a lowercase and an uppercase QWERTY layout, so shift toggles
 * both the button background and the grid layout. Keys that BaseKeyboard does not handle are
 * handled here: shift, and switching to the symbol or digit page through the listener.
 * KeyboardLayout.refreshPage calls reset() and setShuffled() each time this page is shown.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.AppUtil;

/**
 * 字母键盘
 */
public class LetterPage extends BaseKeyboard {

	// 当前是否大写模式
	private boolean shiftOn = false;

	private KeyGrid keys;

	public LetterPage(ViewGroup parent, KeyboardListener listener) {
		super(parent, listener);

		Context context = parent.getContext();
		mKeyboardView = new LinearLayout(context);
		keys = new KeyGrid(this, new String[] { "qwertyuiopasdfghjklzxcvbnm", "QWERTYUIOPASDFGHJKLZXCVBNM" });

		// -- 第1行
		((LinearLayout) mKeyboardView).setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(context);
		// Grid indices 0 to 9 are q to p in each layout string.
		for (int i = 0; i < 10; i++) {
			row.addView(createKey2(i));
		}
		mKeyboardView.addView(row, createRowParams());

		// -- 第2行
		row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_HORIZONTAL);
		// Nine keys of weight 2 fill 18 of the 20 units, and the centered gravity splits the spare
		// space on both sides.
		row.setWeightSum(20.0f);
		for (int i = 10; i < 10 + 9; i++) {
			Button button = createKey2(i);
			getKeyLayoutParams(button).weight = 2.0f;
			row.addView(button);
		}
		mKeyboardView.addView(row, createRowParams());

		// -- 第3行
		row = new LinearLayout(context);
		row.setWeightSum(20.0f);

		// SHIFT
		Button shiftKey = createKey(KeyEvent.KEYCODE_SHIFT_LEFT);
		getKeyLayoutParams(shiftKey).weight = 3.0f;
		shiftKey.setBackgroundResource(R.drawable.fw_kb_shift_normal);
		row.addView(shiftKey);

		// Z-M
		for (int i = 19; i < 19 + 7; i++) {
			Button button = createKey2(i);
			getKeyLayoutParams(button).weight = 2.0f;
			row.addView(button);
		}

		// DEL
		Button del = createKey(KeyEvent.KEYCODE_DEL);
		del.setBackgroundResource(R.drawable.fw_keyboard_backspace);
		getKeyLayoutParams(del).weight = 3.0f;
		row.addView(del);

		mKeyboardView.addView(row, createRowParams());

		// -- 第4行
		row = new LinearLayout(context);
		// Weights 3 + 4 + 3 for symbol, space and done fill the sum of 10.
		row.setWeightSum(10.0f);
		// -123
		Button _123 = createKey(KeyEvent.KEYCODE_SYM);
		_123.setText("#+123");
		getKeyLayoutParams(_123).weight = 3.0f;
		row.addView(_123);

		// SPACE
		Button space = createKey(KeyEvent.KEYCODE_SPACE);
		space.setBackgroundResource(R.drawable.fw_kb_key_normal);
		space.setText("\u7a7a\u683c");
		getKeyLayoutParams(space).weight = 4.0f;
		row.addView(space);

		// 完成
		Button done = createKey(KeyEvent.KEYCODE_ENTER);
		done.setText("\u5b8c\u6210");
		getKeyLayoutParams(done).weight = 3.0f;
		row.addView(done);

		mKeyboardView.addView(row, createRowParams());
	}

	private Button createKey2(int index) {
		return keys.getButton(index);
	}

	private android.widget.LinearLayout.LayoutParams createRowParams() {
		// 键盘占屏幕40%高度，共四行
		int rowHeight = (int) (AppUtil.getScreenHeight() * 0.4 / 4.0);

		return new android.widget.LinearLayout.LayoutParams(AppUtil.getScreenWidth(), rowHeight);
	}

	/**
	 * 更新SHIFT按钮的状态
	 */
	private void toggleShift() {
		shiftOn = !shiftOn;
		// The shift button is found by a tag equal to KEYCODE_SHIFT_LEFT, the code it was created
		// with.
		Button view = (Button) mKeyboardView.findViewWithTag(KeyEvent.KEYCODE_SHIFT_LEFT);
		if (shiftOn)
			view.setBackgroundResource(R.drawable.fw_kb_shift_selected);
		else
			view.setBackgroundResource(R.drawable.fw_kb_shift_normal);
	}

	@Override
	public void reset() {
		keys.showLayout(0);
		// SHIFT按钮默认小写
		shiftOn = true;
		// Setting shiftOn to true first makes the toggle leave it false and draw the normal
		// background, which matches layout 0.
		toggleShift();
	}

	@Override
	protected boolean handleKeyCode(View view, int keyCode) {
		boolean ok = true;

		if (!super.handleKeyCode(view, keyCode)) {
			switch (keyCode) {
			// SHIFT
			case KeyEvent.KEYCODE_SHIFT_LEFT:
				// The flag and the layout switch together, so they stay matched only because
				// reset() starts both at lowercase.
				toggleShift();
				keys.nextLayout();
				break;
			// -123
			case KeyEvent.KEYCODE_SYM:
				mListener.onSwitchPage(1);
				break;
			case KeyEvent.KEYCODE_NUM:
				mListener.onSwitchPage(2);
				break;
			default:
				ok = false;
			}
		}

		return ok;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanvelix.cbframework.securitykeyboard.impl.BaseKeyboard#setShuffled
	 * (boolean)
	 */
	@Override
	public void setShuffled(boolean shuffled) {
		if (shuffled) {
			keys.shuffle();
		} else {
			keys.resetOrder();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanvelix.cbframework.securitykeyboard.impl.BaseKeyboard#onHide()
	 */
	@Override
	public void onHide() {
		keys.hidePreview();
	}

}
