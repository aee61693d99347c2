package com.lanvelix.pullToRefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 下拉刷新/上拉加载容器：头部、可刷新视图、尾部纵向排列，头尾在静止时藏在边界之外，
 * 拉动时整体滚动露出，松手超过头部高度即回调刷新监听器。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拉动距离与手指移动距离之比的倒数 */
	static final float FRICTION = 2.0f;

	/** 刷新方向 */
	public static enum Mode {
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

		private final int intValue;

		Mode(int intValue) {
			this.intValue = intValue;
		}

		/** ptrMode 属性值对应的模式，未知值按 PULL_FROM_START */
		static Mode mapIntToValue(int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.intValue) {
					return value;
				}
			}
			return PULL_FROM_START;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 下拉与上拉分别回调 */
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 头部与尾部的提示文字 */
	static final String PULL_DOWN_LABEL = "下拉刷新";
	static final String RELEASE_DOWN_LABEL = "松开立即刷新";
	static final String REFRESHING_DOWN_LABEL = "正在刷新…";
	static final String PULL_UP_LABEL = "上拉加载更多";
	static final String RELEASE_UP_LABEL = "松开立即加载";
	static final String REFRESHING_UP_LABEL = "正在加载…";

	static final int STATE_RESET = 0;
	static final int STATE_PULL_TO_REFRESH = 1;
	static final int STATE_RELEASE_TO_REFRESH = 2;
	static final int STATE_REFRESHING = 3;

	/** 可刷新的内容视图 */
	protected T refreshableView;

	private Mode mode = Mode.PULL_FROM_START;
	/** 当前拉动方向：PULL_FROM_START 或 PULL_FROM_END */
	private Mode currentMode = Mode.PULL_FROM_START;
	private int state = STATE_RESET;

	private OnRefreshListener2<T> refreshListener;

	private final LinearLayout headerLayout;
	private final LinearLayout footerLayout;
	private final TextView headerText;
	private final TextView footerText;
	private final ProgressBar headerProgress;
	private final ProgressBar footerProgress;

	private final int touchSlop;
	private boolean beingDragged = false;
	private float initialMotionY;
	private float lastMotionX;
	private float lastMotionY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			mode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
		}
		Drawable viewBackground = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
		Drawable headerBackground = a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
		a.recycle();

		refreshableView = createRefreshableView(context, attrs);
		if (viewBackground != null) {
			refreshableView.setBackgroundDrawable(viewBackground);
		}

		headerProgress = new ProgressBar(context);
		headerText = new TextView(context);
		headerLayout = createLoadingLayout(context, headerProgress, headerText);
		footerProgress = new ProgressBar(context);
		footerText = new TextView(context);
		footerLayout = createLoadingLayout(context, footerProgress, footerText);
		if (headerBackground != null) {
			headerLayout.setBackgroundDrawable(headerBackground);
			footerLayout.setBackgroundDrawable(headerBackground);
		}

		addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateLoadingLayouts();
		setState(STATE_RESET);
	}

	private LinearLayout createLoadingLayout(Context context, ProgressBar progress, TextView text) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		progress.setIndeterminate(true);
		progress.setVisibility(View.GONE);
		layout.addView(progress, new LinearLayout.LayoutParams(size, size));
		text.setGravity(Gravity.CENTER);
		layout.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return layout;
	}

	/** 创建被包裹的可刷新视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已在顶部，可以开始下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 内容已在底部，可以开始上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			updateLoadingLayouts();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/** 刷新结束：头尾收回，回到静止状态 */
	public final void onRefreshComplete() {
		if (state != STATE_RESET) {
			setState(STATE_RESET);
		}
	}

	private void updateLoadingLayouts() {
		headerLayout.setVisibility(mode.showHeaderLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
		footerLayout.setVisibility(mode.showFooterLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 头尾用负的内边距推到边界外，可刷新视图正好占满本视图
		int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerLayout.measure(widthSpec, unspecified);
		footerLayout.measure(widthSpec, unspecified);
		int top = -headerLayout.getMeasuredHeight();
		int bottom = -footerLayout.getMeasuredHeight();
		if (getPaddingTop() != top || getPaddingBottom() != bottom) {
			setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean isReadyForPull() {
		switch (mode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			return isReadyForPullStart() || isReadyForPullEnd();
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mode.showHeaderLoadingLayout() && !mode.showFooterLoadingLayout()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			beingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && beingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				beingDragged = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshing()) {
				// 刷新中不再拉动，事件留给内容视图
				return false;
			}
			checkDragStart(event);
			break;
		}
		return beingDragged;
	}

	/** 纵向移动超过触摸阈值且内容已到顶（底）时开始拉动 */
	private void checkDragStart(MotionEvent event) {
		float y = event.getY();
		float diff = y - lastMotionY;
		float absDiff = Math.abs(diff);
		if (absDiff > touchSlop && absDiff > Math.abs(event.getX() - lastMotionX)) {
			if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
				lastMotionY = y;
				beingDragged = true;
				currentMode = Mode.PULL_FROM_START;
			} else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
				lastMotionY = y;
				beingDragged = true;
				currentMode = Mode.PULL_FROM_END;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mode.showHeaderLoadingLayout() && !mode.showFooterLoadingLayout()) {
			return false;
		}
		if (isRefreshing()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				// 内容视图没有接下按下事件时，移动直接到这里
				checkDragStart(event);
			}
			if (beingDragged) {
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (beingDragged) {
				beingDragged = false;
				if (state == STATE_RELEASE_TO_REFRESH && refreshListener != null) {
					setState(STATE_REFRESHING);
					if (currentMode == Mode.PULL_FROM_START) {
						refreshListener.onPullDownToRefresh(this);
					} else {
						refreshListener.onPullUpToRefresh(this);
					}
				} else {
					setState(STATE_RESET);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/** 按手指移动距离滚动，越过头（尾）部高度时提示松手刷新 */
	private void pullEvent() {
		int scroll;
		int itemDimension;
		if (currentMode == Mode.PULL_FROM_START) {
			scroll = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
			itemDimension = headerLayout.getMeasuredHeight();
		} else {
			scroll = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
			itemDimension = footerLayout.getMeasuredHeight();
		}
		scrollTo(0, scroll);
		if (scroll != 0) {
			if (itemDimension >= Math.abs(scroll)) {
				if (state != STATE_PULL_TO_REFRESH) {
					setState(STATE_PULL_TO_REFRESH);
				}
			} else if (state != STATE_RELEASE_TO_REFRESH) {
				setState(STATE_RELEASE_TO_REFRESH);
			}
		}
	}

	private void setState(int newState) {
		state = newState;
		boolean fromStart = currentMode == Mode.PULL_FROM_START;
		TextView text = fromStart ? headerText : footerText;
		ProgressBar progress = fromStart ? headerProgress : footerProgress;
		switch (newState) {
		case STATE_RESET:
			headerProgress.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
			headerText.setText(PULL_DOWN_LABEL);
			footerText.setText(PULL_UP_LABEL);
			scrollTo(0, 0);
			break;
		case STATE_PULL_TO_REFRESH:
			text.setText(fromStart ? PULL_DOWN_LABEL : PULL_UP_LABEL);
			break;
		case STATE_RELEASE_TO_REFRESH:
			text.setText(fromStart ? RELEASE_DOWN_LABEL : RELEASE_UP_LABEL);
			break;
		case STATE_REFRESHING:
			text.setText(fromStart ? REFRESHING_DOWN_LABEL : REFRESHING_UP_LABEL);
			progress.setVisibility(View.VISIBLE);
			// 刷新期间停在头（尾）部完全露出的位置
			scrollTo(0, fromStart ? -headerLayout.getMeasuredHeight() : footerLayout.getMeasuredHeight());
			break;
		}
	}
}
