/*
 * ScrollView that leaves horizontal gestures to its children. It stops intercepting touches
 * altogether while CyberMainMenuUtil.isMoveImageCreated is true.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;

public class MyScrollView extends ScrollView {
	private float	downX	= 0;
	private float	downY	= 0;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context) {
		this(context, null, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!CyberMainMenuUtil.isMoveImageCreated) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = ev.getX();
				float moveY = ev.getY();
				// Compares travel since the down: moving from (100, 100) to (160, 120) is 60
				// across against 20 down, so the move is not intercepted and a child can handle
				// it.
				if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
					return false;
				}
				break;
			}
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}
}
