package com.lanvelix.newmobilebank.ui.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LetterTextViewTest {

	@Test
	public void touchMapsToLetterUnderFinger() {
		LetterTextView view = new LetterTextView(RuntimeEnvironment.getApplication());
		// 26 个字母各占 10 像素
		view.layout(0, 0, 30, 260);
		final List<Character> letters = new ArrayList<Character>();
		view.setLetterIndexListener(new LetterTextView.LetterIndexListener() {
			@Override
			public void scrollToLetter(char letter) {
				letters.add(letter);
			}
		});
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 15, 5, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, 125, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, 400, 0));
		assertEquals("[A, M, Z]", letters.toString());
	}
}
