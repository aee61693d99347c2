package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.garretor.bank.mobile.R;

/**
 * 抽屉面板（左侧菜单的容器）：由把手和内容组成，点把手或在把手上快速滑动时内容滑出/收回。
 * 属性见 R.styleable.Panel：animationDuration、position、handle、content、linearFlying、weight、openedHandle、closedHandle。
 */
public class Panel extends LinearLayout {

	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	/** 快速滑动触发的动画帧 */
	static final int MSG_FLING_FRAME = 1000;
	/** 点击或 setOpen 触发的动画帧 */
	static final int MSG_TOGGLE_FRAME = 2000;
	/** 帧间隔 */
	static final long FRAME_INTERVAL = 16L;

	private int animationDuration;
	private int position;
	private int handleId;
	private int contentId;
	private boolean linearFlying;
	private Drawable openedHandle;
	private Drawable closedHandle;

	private View handle;
	private View content;

	private boolean open = false;
	/** 动画的目标状态，动画开始前未定 */
	private boolean targetOpen;
	private boolean targetDecided = false;

	/** 动画进行中（由 PanelTouchListener 开始） */
	boolean animating = false;
	long animationStartTime;
	long nextAnimationTime;
	/** 按下把手时把面板置于最前 */
	boolean bringToFrontOnTouch = true;

	final GestureDetector gestureDetector;
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_FLING_FRAME || msg.what == MSG_TOGGLE_FRAME) {
				doAnimationFrame(msg.what);
			}
		}
	};

	public Panel(Context context) {
		this(context, null);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		animationDuration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		position = a.getInteger(R.styleable.Panel_position, BOTTOM);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		linearFlying = a.getBoolean(R.styleable.Panel_linearFlying, false);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 朝内容展开的方向甩动即打开，反向即关闭
				float velocity = position == TOP || position == BOTTOM ? velocityY : velocityX;
				boolean towardsOpen = position == TOP || position == LEFT ? velocity > 0 : velocity < 0;
				startAnimation(towardsOpen, MSG_FLING_FRAME);
				return true;
			}
		});
	}

	/**
	 * 在代码中创建面板时指定把手和内容（布局中用 handle/content 属性）
	 */
	public void setViews(int position, View handleView, View contentView) {
		this.position = position;
		setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
		removeAllViews();
		// 内容在把手靠里的一侧
		if (position == TOP || position == LEFT) {
			addView(contentView);
			addView(handleView);
		} else {
			addView(handleView);
			addView(contentView);
		}
		attachViews(handleView, contentView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (handleId != 0 && contentId != 0) {
			attachViews(findViewById(handleId), findViewById(contentId));
		}
	}

	private void attachViews(View handleView, View contentView) {
		handle = handleView;
		content = contentView;
		handle.setOnTouchListener(new PanelTouchListener(this));
		content.setVisibility(open ? VISIBLE : GONE);
		updateHandle();
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * @param open 打开或关闭
	 * @param animate 是否滑动过去
	 */
	public void setOpen(boolean open, boolean animate) {
		if (content == null || (open == this.open && !animating)) {
			return;
		}
		if (animate) {
			startAnimation(open, MSG_TOGGLE_FRAME);
		} else {
			handler.removeMessages(MSG_FLING_FRAME);
			handler.removeMessages(MSG_TOGGLE_FRAME);
			finishAnimation(open);
		}
	}

	private void startAnimation(boolean toOpen, int what) {
		targetOpen = toOpen;
		targetDecided = true;
		animationStartTime = SystemClock.uptimeMillis();
		nextAnimationTime = animationStartTime + FRAME_INTERVAL;
		animating = true;
		handler.removeMessages(MSG_FLING_FRAME);
		handler.removeMessages(MSG_TOGGLE_FRAME);
		handler.sendMessageAtTime(handler.obtainMessage(what), nextAnimationTime);
	}

	/** 内容完全收起时的位移 */
	private float closedOffset() {
		int size = position == TOP || position == BOTTOM ? content.getHeight() : content.getWidth();
		return position == TOP || position == LEFT ? -size : size;
	}

	private void setContentOffset(float offset) {
		if (position == TOP || position == BOTTOM) {
			content.setTranslationY(offset);
		} else {
			content.setTranslationX(offset);
		}
	}

	private void doAnimationFrame(int what) {
		if (content == null) {
			animating = false;
			return;
		}
		if (!targetDecided) {
			// 由把手点击开始的动画：切换到相反状态
			targetOpen = !open;
			targetDecided = true;
		}
		content.setVisibility(VISIBLE);
		long now = SystemClock.uptimeMillis();
		float t = animationDuration <= 0 ? 1f : Math.min(1f, (float) (now - animationStartTime) / animationDuration);
		if (!linearFlying) {
			// 减速插值
			t = 1f - (1f - t) * (1f - t);
		}
		float from = targetOpen ? closedOffset() : 0f;
		float to = targetOpen ? 0f : closedOffset();
		setContentOffset(from + (to - from) * t);
		if (t >= 1f) {
			finishAnimation(targetOpen);
		} else {
			nextAnimationTime += FRAME_INTERVAL;
			handler.sendMessageAtTime(handler.obtainMessage(what), nextAnimationTime);
		}
	}

	private void finishAnimation(boolean nowOpen) {
		open = nowOpen;
		animating = false;
		targetDecided = false;
		setContentOffset(0f);
		content.setVisibility(open ? VISIBLE : GONE);
		updateHandle();
	}

	private void updateHandle() {
		Drawable d = open ? openedHandle : closedHandle;
		if (handle != null && d != null) {
			handle.setBackgroundDrawable(d);
		}
	}
}
