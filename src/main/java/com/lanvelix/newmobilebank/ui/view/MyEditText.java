/*
 * EditText that reports what is about to be pasted. When the paste menu item is chosen and the
 * clipboard holds a clip, the first item's text goes to PasteListener, and the normal paste still
 * runs afterward.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {
	ClipboardManager clipboardManager;
	PasteListener listener;

	public void setPasteListener(PasteListener pasteListener) {
		this.listener = pasteListener;
	}

	public MyEditText(Context context) {
		super(context);
		initClipboard();
	}

	private void initClipboard() {
		clipboardManager = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClipboard();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClipboard();
	}

	public interface PasteListener {
		void onPaste(String text);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			if (listener != null) {
				// Nothing is reported without a listener or a primary clip. Only the first clip
				// item is read, and coerceToText turns content that is not text into text.
				if (clipboardManager.hasPrimaryClip()) {
					ClipData clipData = clipboardManager.getPrimaryClip();
					ClipData.Item item = clipData.getItemAt(0);
					CharSequence text = item.coerceToText(getContext());
					listener.onPaste(text.toString());
				}
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
