package com.lanvelix.newmobilebank.ui.view.timewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YearWheelViewTest {

	@Test
	public void dragSettlesOnNearestItem() {
		YearWheelView wheel = new YearWheelView(RuntimeEnvironment.getApplication());
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		parent.addView(wheel);
		wheel.setAdapter(new WheelTextAdapter(1970, 2100));
		wheel.setVisibleItems(5);
		wheel.setCurrentIndexNoAnimation(50);
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 300, 300);
		int h = wheel.getItemHeight();
		assertTrue(h > 0);

		// 手指慢慢上移 2.7 个条目后松开：先滚过 2 个，再对齐到第 3 个
		long t = SystemClock.uptimeMillis();
		float y = 280;
		float endY = y - 2.7f * h;
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 150, endY, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 150, endY, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 150, endY, 0));
		assertEquals(52, wheel.getCurrentIndex());

		// 对齐动画逐帧推进
		for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle() | wheel.isScrolling; i++) {
			SystemClock.sleep(16);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(53, wheel.getCurrentIndex());
		assertEquals(0, Math.abs(wheel.scrollOffset) / h);
	}

	@Test
	public void dayDraggedPastMonthEndIsTakenBackByThePicker() {
		// 与 SelectClockActivity 一样：选日期的滚轮区交给 DatePicker2
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.select_clock_activity, null);
		TextView shown = new TextView(RuntimeEnvironment.getApplication());
		DatePicker2 picker = new DatePicker2(RuntimeEnvironment.getApplication(), root.findViewById(R.id.start_time_wheel), "2021-04-30", shown);
		root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		root.layout(0, 0, 300, root.getMeasuredHeight());
		DayWheelView day = picker.getDayWheel();
		int h = day.getItemHeight();

		// 日滚轮上移一格到 31 日后松开：日滚轮报告滚动结束，DatePicker2 把 4 月 31 日改回 30 日
		long t = SystemClock.uptimeMillis();
		day.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 100, 0));
		day.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 150, 100 - h, 0));
		day.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 150, 100 - h, 0));
		assertEquals("2021-04-30", shown.getText().toString());
		assertEquals(29, day.getCurrentIndex());
	}
}
