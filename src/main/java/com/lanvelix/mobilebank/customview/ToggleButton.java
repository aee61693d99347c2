package com.lanvelix.mobilebank.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：背景图随开关状态切换，滑块可拖动，松手后停在较近的一端；点击模式下轻点即切换。
 * 用户改变状态时回调 SwitchListener。
 */
public class ToggleButton extends View {

	public interface SwitchListener {
		void onResult(boolean isOn);
	}

	/** 滑块每帧移动的像素 */
	private static final int SLIDE_STEP = 8;
	/** 滑块动画帧间隔 */
	private static final int SLIDE_FRAME_MS = 10;

	private Drawable onBackground;
	private Drawable offBackground;
	private Drawable thumb;

	private boolean switchOn = false;
	/** 点击模式：不跟随拖动，点一下就切换 */
	private boolean clickMode = false;

	/** 滑块左边缘位置，0 为关、getMaxThumbLeft() 为开 */
	private int thumbLeft = 0;
	private float downX;
	private int downThumbLeft;
	private boolean dragged;

	private SwitchListener switchListener;

	private final Runnable slideRunnable = new Runnable() {
		@Override
		public void run() {
			int target = switchOn ? getMaxThumbLeft() : 0;
			if (thumbLeft < target) {
				thumbLeft = Math.min(target, thumbLeft + SLIDE_STEP);
			} else if (thumbLeft > target) {
				thumbLeft = Math.max(target, thumbLeft - SLIDE_STEP);
			}
			invalidate();
			if (thumbLeft != target) {
				postDelayed(this, SLIDE_FRAME_MS);
			}
		}
	};

	public ToggleButton(Context context) {
		super(context);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置开、关两种背景和滑块图片
	 */
	public void setSwitchStyle(int onBackgroundId, int offBackgroundId, int thumbId) {
		onBackground = getResources().getDrawable(onBackgroundId);
		offBackground = getResources().getDrawable(offBackgroundId);
		thumb = getResources().getDrawable(thumbId);
		requestLayout();
		invalidate();
	}

	/** 点击切换，不跟随手指拖动 */
	public void setClickMode() {
		clickMode = true;
	}

	public void setSwitchListener(SwitchListener listener) {
		switchListener = listener;
	}

	/**
	 * 直接设置开关状态，滑块立即就位，不回调监听
	 */
	public void setSwitchStatus(boolean on) {
		removeCallbacks(slideRunnable);
		switchOn = on;
		thumbLeft = on ? getMaxThumbLeft() : 0;
		invalidate();
	}

	/**
	 * 切换到给定状态，滑块滑动过去，不回调监听
	 */
	public void setToggleStatus(boolean on) {
		switchOn = on;
		removeCallbacks(slideRunnable);
		post(slideRunnable);
	}

	private int getMaxThumbLeft() {
		int thumbWidth = thumb != null ? thumb.getIntrinsicWidth() : getHeight();
		return Math.max(0, getWidth() - thumbWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable bg = onBackground != null ? onBackground : offBackground;
		int w = bg != null ? bg.getIntrinsicWidth() : 0;
		int h = bg != null ? bg.getIntrinsicHeight() : 0;
		if (thumb != null) {
			w = Math.max(w, thumb.getIntrinsicWidth());
			h = Math.max(h, thumb.getIntrinsicHeight());
		}
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		thumbLeft = switchOn ? getMaxThumbLeft() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 滑块过半即显示“开”的背景
		Drawable bg = thumbLeft * 2 >= getMaxThumbLeft() && getMaxThumbLeft() > 0 || (getMaxThumbLeft() == 0 && switchOn)
				? onBackground : offBackground;
		if (bg != null) {
			bg.setBounds(0, 0, getWidth(), getHeight());
			bg.draw(canvas);
		}
		if (thumb != null) {
			int thumbWidth = thumb.getIntrinsicWidth();
			thumb.setBounds(thumbLeft, 0, thumbLeft + thumbWidth, getHeight());
			thumb.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(slideRunnable);
			downX = event.getX();
			downThumbLeft = thumbLeft;
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!clickMode) {
				int dx = (int) (event.getX() - downX);
				if (Math.abs(dx) > 3) {
					dragged = true;
				}
				thumbLeft = Math.min(getMaxThumbLeft(), Math.max(0, downThumbLeft + dx));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			boolean newState;
			if (dragged && !clickMode) {
				newState = thumbLeft * 2 >= getMaxThumbLeft();
			} else {
				newState = !switchOn;
			}
			boolean changed = newState != switchOn;
			switchOn = newState;
			post(slideRunnable);
			if (changed && switchListener != null) {
				switchListener.onResult(switchOn);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			post(slideRunnable);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
