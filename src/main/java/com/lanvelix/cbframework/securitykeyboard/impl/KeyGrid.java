/*
 * Holds a fixed set of character key buttons whose labels come from one of several layout strings,
 * optionally through a random permutation. Each button's tag is its current character, and it is
 * set before styling so the styler can copy it into the text. Layout switches, shuffles and order
 * resets all rewrite the tags and restyle the buttons through refreshLabels.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.content.Context;
import android.widget.Button;

import java.security.SecureRandom;

public class KeyGrid {
	/**
	 * Fisher–Yates shuffle of 0..length-1 using SecureRandom. Values are stored as bytes, so they
	 * stay non-negative only for lengths up to 128.
	 */
	private static byte[] randomPermutation(int length) {
		SecureRandom rd = new SecureRandom();
		byte b[] = new byte[length];

		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) i;
		}

		for (int i = b.length - 1; i > 0; i--) {
			int right = i;
			int left = rd.nextInt(i + 1);

			// The XOR swap would zero the entry when both indexes are equal, so that case is
			// skipped.
			if (right == left)
				continue;

			b[right] = (byte) (b[left] ^ b[right]);
			b[left] = (byte) (b[left] ^ b[right]);
			b[right] = (byte) (b[left] ^ b[right]);
		}
		return b;
	}

	private Button[] mButtons;
	private byte[] mShuffle;
	private int mCurrentLayout = 0;
	private String[] mLayouts;
	private KeyStyler mKeyStyler;

	public KeyGrid(BaseKeyboard keyboard, String[] layouts) {
		this(keyboard, layouts, new PopupKeyStyler(keyboard.getParentView()));
	}

	public KeyGrid(BaseKeyboard keyboard, String[] layouts, KeyStyler styler) {
		this.mLayouts = layouts;
		mKeyStyler = styler;

		Context context = keyboard.getView().getContext();
		// The button count is fixed by the first layout. Every other layout must be at least this
		// long, or labelAt throws.
		mButtons = new Button[layouts[0].length()];
		for (int i = 0; i < mButtons.length; i++) {
			mButtons[i] = new Button(context);
			mButtons[i].setOnClickListener(keyboard);
			mButtons[i].setTag(labelAt(i));
			if (mKeyStyler != null) {
				mKeyStyler.style(mButtons[i]);
			}
		}
	}

	private String labelAt(int index) {
		if (mShuffle != null) {
			// Maps a button index to a character position. For example, with mShuffle {2,0,1},
			// button 0 shows character 2 of the layout.
			index = mShuffle[index];
		}
		return mLayouts[mCurrentLayout].substring(index, index + 1);
	}

	private void refreshLabels() {
		for (int i = 0; i < mButtons.length; i++) {
			mButtons[i].setTag(labelAt(i));
			mKeyStyler.style(mButtons[i]);
		}
	}

	public void resetOrder() {
		mShuffle = null;
		refreshLabels();
	}

	public void showLayout(int layoutIndex) {
		// Out-of-range indexes are clamped: with two layouts, 5 gives 1 and -1 gives 0.
		if (layoutIndex > mLayouts.length - 1) {
			mCurrentLayout = mLayouts.length - 1;
		} else if (layoutIndex < 0) {
			mCurrentLayout = 0;
		} else {
			mCurrentLayout = layoutIndex;
		}
		refreshLabels();
	}

	public Button getButton(int buttonIndex) {
		return mButtons[buttonIndex];
	}

	public void shuffle() {
		mShuffle = randomPermutation(mLayouts[0].length());
		refreshLabels();
	}

	public void nextLayout() {
		// Wraps around: with two layouts, 1 advances to 2, which becomes 0.
		if (++mCurrentLayout >= mLayouts.length) {
			mCurrentLayout = 0;
		}
		showLayout(mCurrentLayout);
	}

	public void hidePreview() {
		mKeyStyler.reset();
	}
}
