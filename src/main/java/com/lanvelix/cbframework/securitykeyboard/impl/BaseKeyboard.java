/*
 * Supplies the shared parts of an on-screen keyboard: building function keys and routing each key
 * click to a KeyboardListener. Clicks arrive in onClick, which reads the button's tag. A String
 * tag sends its first character to onInput. An Integer tag is a key code passed to handleKeyCode,
 * which subclasses override and chain back to this version. Subclasses must assign mKeyboardView
 * before calling createKey, because the key's context is taken from it.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.AppUtil;

public abstract class BaseKeyboard implements View.OnClickListener {

	protected KeyboardListener mListener;
	protected ViewGroup mKeyboardView;
	protected ViewGroup mParentView;

	/**
	 * Pixel size read from a dimension resource, so keys apply it with COMPLEX_UNIT_PX rather than
	 * sp.
	 */
	private float textSize;

	public BaseKeyboard(ViewGroup parentView, KeyboardListener listener) {
		mParentView = parentView;
		mListener = listener;
		this.textSize = parentView.getContext().getResources().getDimension(R.dimen.cyberpay_fw_key_textSize);
	}

	/**
	 * The key code is stored in the tag so onClick treats the button as a command, not a
	 * character. Width 0 with weight 1 lets a row divide its width among its keys by weight.
	 */
	protected Button createKey(int keyCode) {
		int keyPadding = AppUtil.dip2px(3);
		Context context = mKeyboardView.getContext();
		Button key = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.setMargins(keyPadding, keyPadding, keyPadding, keyPadding);
		key.setLayoutParams(params);
		key.setTag(keyCode);
		key.setSoundEffectsEnabled(false);
		key.setOnClickListener(this);
		key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		key.setTextColor(Color.BLACK);
		key.setBackgroundResource(R.drawable.fw_kb_funkey_selector);
		key.setPadding(0, 0, 0, 0);
		key.setSingleLine(true);
		key.setGravity(Gravity.CENTER);
		return key;
	}

	protected LinearLayout.LayoutParams getKeyLayoutParams(Button key) {
		return (LinearLayout.LayoutParams) key.getLayoutParams();
	}

	public void reset() {
	}

	public abstract void setShuffled(boolean enabled);

	/**
	 * @return <code>true</code> if the key code is handled by the method
	 */
	protected boolean handleKeyCode(View view, int keyCode) {
		// Space, delete and enter are handled here. Any other code returns false so a subclass
		// override can try its own cases.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SPACE:
			mListener.onInput(' ');
			break;
		case KeyEvent.KEYCODE_DEL:
			mListener.onDelete();
			break;
		case KeyEvent.KEYCODE_ENTER:
			mListener.onDone();
			break;
		default:
			return false;
		}
		return true;
	}

	public abstract void onHide();

	public View getView() {
		return mKeyboardView;
	}

	public ViewGroup getParentView() {
		return mParentView;
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// Tags of any other type, and null tags, are ignored.
		if (tag instanceof String) {
			mListener.onInput(((String) tag).charAt(0));
		} else if (tag instanceof Integer) {
			handleKeyCode(view, ((Integer) tag).intValue());
		}
	}
}
