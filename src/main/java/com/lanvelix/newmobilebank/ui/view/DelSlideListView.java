/*
 * Lets rows of a list be swiped left to reveal a delete action `delete_action_len` wide. The
 * view's own touch listener feeds a gesture detector: `onScroll` starts a horizontal drag of the
 * row's first child `ScrollLinerLayout`, and an up or cancel snaps the row open or shut. While a
 * row is dragging or open, list touch handling is swallowed. A down on another row, or a single
 * tap, closes the open row.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garretor.bank.mobile.R;

public class DelSlideListView extends ListView implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	private GestureDetector gestureDetector;
	private int touchPosition;

	private float downX;
	private ScrollLinerLayout slidingLayout;
	private VoiceActionListener switchListener;
	private Refreshable refreshable;

	private int slidePosition;
	private int deleteActionLen = 0;
	public boolean deleteOpen = false;
	private boolean dragging = false;
	private float velocityX;
	private float velocityY;
	private boolean disabled = false;
	public boolean swiping = false;

	public DelSlideListView(Context context) {
		super(context);
		initGesture(context);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture(context);
	}

	public void setSwitchListener(VoiceActionListener listener) {
		this.switchListener = listener;
	}

	public void setRefreshable(Refreshable refreshable) {
		this.refreshable = refreshable;
	}

	public boolean isDisabled() {
		return disabled;
	}

	private void initGesture(Context context) {
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(false);
		deleteActionLen = (int) getResources().getDimension(
				R.dimen.delete_action_len);
		setOnTouchListener(this);
	}

	/**
	 * Notifies the refreshable and records the down point as a child index. If a row is open and
	 * the down is on another row, it closes that row and sets `blocked`, so later scrolls of this
	 * gesture keep it shut. Otherwise it clears the flags and returns false.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		boolean isDown = true;
		if (refreshable != null) {
			refreshable.refresh();
		}

		downX = e.getX();
		int lastposition = slidePosition;
		touchPosition = pointToPosition((int) e.getX(), (int) e.getY());
		slidePosition = touchPosition - getFirstVisiblePosition();

		if (slidingLayout != null) {
			slidingLayout.stopScroll();
			slidingLayout.setPressEnabled(true);
		}

		if (deleteOpen && slidePosition != lastposition) {
			deleteOpen = false;
			if (slidingLayout != null) {
				slidingLayout.slideTo(0);
				slidingLayout.setPressEnabled(false);
			}
			dragging = false;
			blocked = true;
		} else {
			swiping = false;
			dragging = false;
			blocked = false;
			isDown = false;
		}

		return isDown;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Set when a down closed a row that was open.
	 */
	private boolean blocked;

	/**
	 * The drag offset is `downX` minus the current x, plus `delete_action_len` when the row is
	 * already open, so 0..len maps from closed to fully open. Example: with len 120, an open row
	 * moved 50 px right gives 70. A drag starts only for a horizontal move on the row touched at
	 * down that the listener allows, and only if that row is a `RelativeLayout` with a sliding
	 * child and vertical movement stays under 5 px.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean result = false;

		if (blocked && !dragging) {
			if (slidingLayout != null) {
				slidingLayout.slideTo(0);
			}
		} else {
			if (dragging) {
				if (slidingLayout == null) {
					return true;
				}
				int offset = (int) (downX - e2.getX());
				if (deleteOpen) {
					offset += deleteActionLen;
				}
				if (offset >= 0 && offset <= deleteActionLen) {
					slidingLayout.scrollBy(offset - slidingLayout.getScrollX(),
							0);
				}
				slidingLayout.setPressed(false);
				return true;
			} else if (Math.abs(distanceX) > Math.abs(distanceY)) {
				int position = pointToPosition((int) e2.getX(), (int) e2.getY())
						- getFirstVisiblePosition();

				if (switchListener != null && position == slidePosition
						&& switchListener.canSwitch(position)) {
					if (!(getChildAt(position) instanceof RelativeLayout)) {
						return false;
					}
					RelativeLayout item = (RelativeLayout) getChildAt(position);
					if (item != null) {
						slidingLayout = (ScrollLinerLayout) item.getChildAt(0);
					}
					if (slidingLayout == null) {
						return false;
					}
					int offset = (int) (downX - e2.getX());
					if (deleteOpen) {
						offset += deleteActionLen;
					}
					if (offset >= 0 && offset <= deleteActionLen
							&& Math.abs(distanceY) < 5) {
						swiping = true;
						dragging = true;
						blocked = false;
						slidingLayout.setPressEnabled(false);
						slidingLayout
								.scrollBy((int) (e1.getX() - e2.getX()), 0);
						return true;
					}
				}
			}
		}
		return result;
	}


	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Closes an open row and consumes the tap.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean result = false;
		if (deleteOpen) {
			deleteOpen = false;
			slidePosition = -1;
			slidingLayout.slideTo(0);
			dragging = false;
			result = true;
		}

		return result;

	}

	/**
	 * While dragging or open, list events are consumed without list handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (dragging || deleteOpen) {
			result = true;
		} else {
			result = super.onTouchEvent(event);
		}

		return result;
	}

	/**
	 * An up or cancel that ends a drag opens the row when it is closed and the swipe reached at
	 * least half the width, for example 60 px with len 120; otherwise it closes the row. Other
	 * events reach the detector only above `swipeStartPosition`, and `pointToPosition` gives -1
	 * off the rows, so those events are skipped.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if (!isDisabled()) {
			if ((event.getAction() == MotionEvent.ACTION_UP || event
					.getAction() == MotionEvent.ACTION_CANCEL)) {
				int offset = (int) (downX - event.getX());
				if (dragging) {
					if (!deleteOpen && offset >= deleteActionLen / 2) {
						slidePosition = touchPosition - getFirstVisiblePosition();
						slidingLayout.slideTo(deleteActionLen);
						deleteOpen = true;
					} else {
						slidePosition = -1;
						deleteOpen = false;
						slidingLayout.slideTo(0);
					}
					dragging = false;
					return true;
				}
			}

			int position = pointToPosition((int) event.getX(),
					(int) event.getY());
			if (position > swipeStartPosition) {
				result = gestureDetector.onTouchEvent(event);
			}
		}
		return result;
	}

	/**
	 * Closes any open row without redrawing; `resetAndInvalidate` does the same and then
	 * invalidates.
	 */
	public void reset() {
		slidePosition = -1;
		deleteOpen = false;
		dragging = false;
		if (slidingLayout != null) {
			slidingLayout.slideTo(0);
		}

	}

	public void resetAndInvalidate() {
		slidePosition = -1;
		deleteOpen = false;
		dragging = false;
		if (slidingLayout != null) {
			slidingLayout.slideTo(0);
		}
		invalidate();
	}

	/**
	 * Rows at or below this position never reach the gesture detector; it defaults to 0.
	 */
	private int swipeStartPosition;

	public void setSwipeStartPosition(int swipeStartPosition) {
		this.swipeStartPosition = swipeStartPosition;

	}
}
