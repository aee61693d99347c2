/*
 * Applies keyboard events to the view the SecureKeyboard controller is editing, keeping two
 * strings in step. value holds the secret input, encrypted when an encryptor is set. displayText
 * is what the field shows, with asterisks when maskInput is on. For an EditText target the result
 * is written to its text and tag; for a WebView target the events are forwarded to the
 * controller's listener. After input, deletion or cancel, the current activity is notified if it
 * implements InputChangeListener.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.webkit.WebView;
import android.widget.EditText;

import com.lanvelix.cbframework.common.util.StringUtil;
import com.lanvelix.cbframework.event.ActivityHolder;
import com.lanvelix.cbframework.securitykeyboard.InputChangeListener;
import com.lanvelix.cbframework.securitykeyboard.KeyboardListener;

/**
 * Implements the KeyboardListener imported from the parent package, which has onCancel and
 * onKeyboardPopup, not the one declared in this package.
 */
class EditTextKeyboardCallback implements KeyboardListener {
	EditTextKeyboardCallback(SecureKeyboard c) {
		this.controller = c;
	}

	@Override
	public void onCancel() {
		if ((this.controller.targetView instanceof EditText)) {
			this.controller.hide();
			// An empty tag clears the value the field carried.
			this.controller.targetView.setTag("");
		} else if ((this.controller.targetView instanceof WebView)) {
			this.controller.listener.onCancel();
		}
		Object ctx = ActivityHolder.getActivity();
		if ((ctx instanceof InputChangeListener)) {
			((InputChangeListener) ctx)
					.onInputChange(this.controller.targetView);
		}
	}

	@Override
	public void onDone() {
		if ((this.controller.targetView instanceof EditText)) {
			// The tag carries the committed value for code that reads the field later.
			this.controller.targetView.setTag(this.controller.value);
			this.controller.hide();
		} else if ((this.controller.targetView instanceof WebView)) {
			this.controller.listener.onDone();
		}
	}

	@Override
	public void onDelete() {
		// Nothing happens on an empty display, so substring never receives a length of 0.
		if (this.controller.displayText.length() > 0) {
			this.controller.sink.delete();
			if (this.controller.encryptor != null) {
				this.controller.encryptor.backspace();
				this.controller.value = this.controller.encryptor.getEncrypted();
				this.controller.displayText = this.controller.displayText.substring(0,
						this.controller.displayText.length() - 1);
			} else {
				// Without an encryptor, value is plain text, so dropping its last character
				// mirrors the display.
				this.controller.value = this.controller.value.substring(0,
						this.controller.value.length() - 1);
				this.controller.displayText = this.controller.displayText.substring(0,
						this.controller.displayText.length() - 1);
			}
			if ((this.controller.targetView instanceof EditText)) {
				EditText et = (EditText) this.controller.targetView;
				// The field is rewritten only when it currently shows text.
				if (et.getText().toString().length() > 0) {
					CharSequence text = this.controller.displayText;

					et.setText(text);
					et.setTag(this.controller.value);
					et.setSelection(this.controller.displayText.length());
				}
			} else if ((this.controller.targetView instanceof WebView)) {
				this.controller.listener.onDelete();
			}
			Object ctx = ActivityHolder.getActivity();
			if ((ctx instanceof InputChangeListener)) {
				((InputChangeListener) ctx)
						.onInputChange(this.controller.targetView);
			}
		}
	}

	@Override
	public void onKeyboardPopup() {

	}

	@Override
	public void onInput(char key) {
		// A maxLength of zero or less means no limit. For example, with maxLength 6, input is
		// accepted while the display holds 0 to 5 characters, so it stops at 6.
		if ((this.controller.maxLength <= 0)
				|| (StringUtil.isEmpty(this.controller.displayText))
				|| (this.controller.displayText.length() < this.controller.maxLength)) {
			this.controller.sink.input(key);

			if (this.controller.encryptor != null) {
				this.controller.encryptor.append(key);
				// The encryptor keeps the whole input and returns the encrypted form of all of it,
				// so value is replaced rather than appended.
				this.controller.value = this.controller.encryptor.getEncrypted();
				if (this.controller.maskInput) {
					this.controller.displayText += "*";
				} else {
					this.controller.displayText += key;
				}
			} else {
				this.controller.value += key;
				if (this.controller.maskInput) {
					this.controller.displayText += "*";
				} else {
					this.controller.displayText = this.controller.value;
				}
			}

			CharSequence text;
			if ((this.controller.targetView instanceof EditText)) {
				EditText et = (EditText) this.controller.targetView;

				text = this.controller.displayText;


				et.setText(text);
				et.setTag(this.controller.value);
				// Keeps the cursor at the end after the text is replaced.
				et.setSelection(this.controller.displayText.length());
			} else if ((this.controller.targetView instanceof WebView)) {
				this.controller.listener.onInput(key);
			}

			Object ctx = ActivityHolder.getActivity();
			if ((ctx instanceof InputChangeListener)) {
				((InputChangeListener) ctx)
						.onInputChange(this.controller.targetView);
			}
		}
	}

	final SecureKeyboard controller;
}
