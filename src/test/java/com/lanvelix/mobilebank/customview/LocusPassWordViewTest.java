package com.lanvelix.mobilebank.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocusPassWordViewTest {

	private LocusPassWordView view;
	private String completed;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		// 已保存的手势：左上 → 上中 → 右上 → 中心 → 左下（点 0,1,2,4,6）
		context.getSharedPreferences(LocusPassWordView.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(LocusPassWordView.PREFS_KEY, "01246").commit();
		view = new LocusPassWordView(context);
		view.layout(0, 0, 300, 300);
		view.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String password) {
				completed = password;
			}

			@Override
			public void onError(int count) {
			}
		});
	}

	/** 依次划过九宫格的各格中心（格宽 100） */
	private void draw(int... points) {
		long t = SystemClock.uptimeMillis();
		int first = points[0];
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50 + 100 * (first % 3), 50 + 100 * (first / 3), 0));
		for (int p : points) {
			view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50 + 100 * (p % 3), 50 + 100 * (p / 3), 0));
		}
		int last = points[points.length - 1];
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50 + 100 * (last % 3), 50 + 100 * (last / 3), 0));
	}

	@Test
	public void savedPatternIsAccepted() {
		draw(0, 1, 2, 4, 6);
		assertEquals("01246", completed);
	}

	@Test
	public void otherPatternIsRefusedWithErrorState() {
		draw(0, 3, 6, 7, 8);
		assertNull(completed);
		assertTrue(view.isErrorState());
	}
}
