/*
 * ViewPager that watches touches only on its last page. There it calls
 * GuideListener.onLastPageSwipe on a leftward drag of more than 200 pixels or on a short tap;
 * other pages behave as a normal ViewPager. setAdapter stores the adapter so the last page index
 * is known.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyGuideViewPager extends ViewPager {
	@Override
	public void setAdapter(PagerAdapter adapter) {
		// A null adapter is still passed to ViewPager, but the stored one is kept, so the
		// last-page check keeps using its count.
		if (adapter != null) {
			this.adapter = adapter;
		}
		super.setAdapter(adapter);
	}

	public MyGuideViewPager(Context context) {
		super(context);
	}

	private PagerAdapter adapter;
	private int touchDownX = 0;
	private long touchDownTime;
	public MyGuideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter != null) {
			// 仅在最后一页处理
			if (this.getCurrentItem() == adapter.getCount() - 1) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownTime = SystemClock.currentThreadTimeMillis();
					touchDownX = (int) ev.getX();
					break;
				case MotionEvent.ACTION_UP:
					int touchUpX = (int) ev.getX();
					//手指从右边划到左边超过200象素的距离就判断为向左滑动
					if (touchDownX - touchUpX > 200) {
						listener.onLastPageSwipe();
						return false;
					}
					//短时间内的轻点也触发回调
					long currentTime = SystemClock.currentThreadTimeMillis();
					// Both limits are 50: under 50 ms since the down and under 50 px of travel.
					if (currentTime - touchDownTime < 50 && Math.abs(touchDownX - touchUpX) < 50) {
						listener.onLastPageSwipe();
						return false;
					}
					break;
				}
			}
		}
		return super.onTouchEvent(ev);
	}
	GuideListener listener;

	public interface GuideListener {
		void onLastPageSwipe();
	}

	public void setGuideListener(GuideListener guideListener) {
		this.listener = guideListener;
	}
}
