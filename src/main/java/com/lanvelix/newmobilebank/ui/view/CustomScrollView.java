/*
 * Records where each gesture starts and declines to intercept a move whose horizontal travel from
 * that start exceeds its vertical travel, so children keep sideways drags; all other events go to
 * ScrollView's own interception.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that does not intercept mostly horizontal moves.
 */
public class CustomScrollView extends ScrollView {

	private float downX;
	
	private float downY;
	
	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// This down position is the reference for every later move in the same gesture.
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();
			// E.g. down at (100,100), move to (140,120): 40 > 20, so the child keeps the event.
			if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
}
