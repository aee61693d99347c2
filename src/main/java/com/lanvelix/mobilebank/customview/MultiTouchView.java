/*
 * A LinearLayout that takes touch events away from its child views as soon as two or more pointers
 * are down. Multi-finger gestures then go to this view itself instead of a child.
 */
package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lanvelix.newmobilebank.ui.view.CalendarBaseLayout;

public class MultiTouchView extends LinearLayout {
	protected CalendarBaseLayout.SwipeListener onScrollListener = null;
	float scaleRatio;
	float startSpan = 0;
	float endSpan = 0;
	private boolean isScaleEvent=false;
	
	protected float mDownX = -1;
	protected float mDownY = -1;
	
	public MultiTouchView(Context context) {
		super(context);
	}

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Once this returns true, the child that held the gesture gets a cancel event and the rest of
	 * the gesture goes to this view. With a single pointer, LinearLayout's default decides.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 如果有两个及以上的点，则为双指移动
		return ev.getPointerCount() >= 2 ? true : super.onInterceptTouchEvent(ev);
	}

}
