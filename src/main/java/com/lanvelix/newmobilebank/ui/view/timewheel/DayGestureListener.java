/*
 * Turns touch gestures on a day wheel into scroll and fling commands, reading and writing that
 * wheel's scroll fields directly.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 
 * <p>
 * Title:滚轮手势监听
 * </p>
 * <p>
 * Description:
 * </p>
 * 
 */
class DayGestureListener extends GestureDetector.SimpleOnGestureListener {

	final DayWheelView wheel;

	/**
	 * Constructor
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	DayGestureListener(DayWheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Keeps a parent container from taking the gesture. A touch during scrolling stops the
		// scroller and pending messages, and returning true consumes it.
		wheel.getParent().requestDisallowInterceptTouchEvent(true);
		if (wheel.isScrolling) {
			wheel.scroller.forceFinished(true);
			wheel.stopAnimation();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheel.beginScrolling();
		// The reported distance is previous minus current position, so it is negated, and dragging
		// down increases the wheel's scroll offset.
		wheel.scrollBy((int) -distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Absolute position in pixels, e.g. index 3 with item height 40 and offset 10 gives 130.
		wheel.flingStartOffset = wheel.currentIndex * wheel.getItemHeight() + wheel.scrollOffset;

		// A non-cyclic wheel is bounded to 0..itemCount*itemHeight, and the velocity below is
		// halved and reversed.
		int maxY = (wheel.isCyclic ? Integer.MAX_VALUE : wheel.adapter.getItemCount()
				* wheel.getItemHeight());
		int minY = wheel.isCyclic ? -maxY : 0;

		wheel.scroller.fling(0, wheel.flingStartOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		// MSG_SCROLL makes the handler snap to an item once the fling ends.
		wheel.startAnimation(wheel.MSG_SCROLL);
		return true;
	}
}
