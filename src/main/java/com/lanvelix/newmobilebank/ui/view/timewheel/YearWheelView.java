package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.garretor.bank.mobile.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 
* <p>Title: 年控件</p>
* <p>Description: </p>
 */
public class YearWheelView extends View {

	/** Scrolling duration */
	private static final int SCROLLING_DURATION = 400;

	/** Minimum delta for scrolling */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;

	/**
	 * Pixel sizes are in dip and are converted when the paints are first created. They are public
	 * and static, so a change affects every wheel whose paints have not been built yet. Wheels
	 * that already have paints are not affected.
	 */
	private static final int[] GRADIENT_COLORS = { 0xff111111, 0x00aaaaaa, 0x00aaaaaa };

	public static int ITEM_TEXT_SIZE = 19;
	public static int SELECTED_TEXT_SIZE = 22;
	public static int ITEM_PADDING = 10;

	/** Wheel adapter */
	WheelAdapter adapter = null;

	/** Current value */
	int currentIndex = 0;

	/** Width of items layout */
	private int itemsWidth = 0;

	/** Width of label layout */
	private int labelWidth = 0;

	/** Number of visible items */
	private int visibleItems = 3;

	/** Item height */
	private int itemHeight = 0;

	/** Center Line drawable */
	private Drawable dividerDrawable;

	/** Items layout */
	private StaticLayout itemsLayout;

	/** Selected item layout */
	private StaticLayout selectedLayout;

	/** Label layout */
	private StaticLayout labelLayout;

	/** Wheel label */
	private String label = null;

	/** Text written after every item: "年" here; the month and day wheels start without one */
	String itemLabel = "年";

	/** Item text paint */
	private TextPaint itemPaint;

	/** Selected item paint */
	private TextPaint labelPaint;

	/** Scrolling flag */
	boolean isScrolling;

	/** Scrolling syncronization object */
	Scroller scroller;

	/** Scrolling state offset */
	int scrollOffset;

	/** Scrolling start offset */
	int flingStartOffset;

	/** Cyclic wheel flag */
	boolean isCyclic = false;

	/** Max wheel value */
	private int maxValue = Integer.MAX_VALUE;

	/** Min wheel value */
	private int minValue = Integer.MIN_VALUE;

	/** Change listeners */
	List<ValueChangeListener> valueListeners = new LinkedList<ValueChangeListener>();

	/** Scrolling listeners */
	List<WheelScrollListener> scrollListeners = new LinkedList<WheelScrollListener>();

	/** Gesture listener */
	private GestureDetector.SimpleOnGestureListener gestureListener = createGestureListener();

	/** Gesture detector */
	private GestureDetector gestureDetector;

	private int selectedTextColor = 0xBFFFFFFF;

	private int shadowStartColor = 0xFF000000;

	private int shadowEndColor = 0xFF000000;

	/** Notification handler */
	Handler scrollHandler = createScrollHandler();

	/**
	 * Message codes for scrollHandler. stopAnimation removes both, so a pending step of either
	 * kind is dropped before a new one is posted.
	 */
	final int MSG_SCROLL = 0;

	private final int MSG_SNAP = 1;

	public YearWheelView(Context context) {
		super(context);
		initView(context);
	}

	public YearWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public YearWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setShadowColors(int shadowStartColor, int shadowEndColor) {
		this.shadowStartColor = shadowStartColor;
		this.shadowEndColor = shadowEndColor;
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}

	private void initView(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press enabled, GestureDetector stops reporting scrolls once a hold is
		// detected. Disabling it keeps a slow drag moving the wheel.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	/**
	 * Gesture listener and scroll handler of this wheel type. They are called from the field
	 * initialisers, before any subclass field is set.
	 */
	GestureDetector.SimpleOnGestureListener createGestureListener() {
		return new YearWheelGestureListener(this);
	}

	Handler createScrollHandler() {
		return new YearWheelScrollHandler(this);
	}

	/**
	 * @return the adapter
	 */
	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * @param adapter
	 *            the adapter to set
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Drops the cached layouts and the scroll offset so the next draw rebuilds the text from
		// the new adapter. currentIndex is kept and is not checked against the new item count.
		resetLayouts();
		invalidate();
	}

	/**
	 * Set count of visible items
	 */
	public void setVisibleItems(int count) {
		// This only redraws. The cached itemsLayout and the measured height still use the old
		// count until layouts are reset and layout runs again.
		visibleItems = count;
		invalidate();
	}

	/**
	 * Adds wheel changing listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addOnValueChangedListener(ValueChangeListener listener) {
		valueListeners.add(listener);
	}

	/**
	 * Notifies changing listeners
	 * 
	 * @param oldValue
	 *            the old wheel value
	 * @param newValue
	 *            the new wheel value
	 */
	protected void notifyValueChanged(int oldValue, int newValue) {
		for (ValueChangeListener listener : valueListeners) {
			listener.onYearChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Adds wheel scrolling listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addOnScrollListener(WheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	/**
	 * Notifies listeners about starting scrolling
	 */
	protected void notifyScrollStarted() {
		for (WheelScrollListener listener : scrollListeners) {
			listener.onYearScrollStarted(this);
		}
	}

	/**
	 * Notifies listeners about ending scrolling
	 */
	protected void notifyScrollFinished() {
		for (WheelScrollListener listener : scrollListeners) {
			listener.onYearScrollFinished(this);
		}
	}

	/**
	 * Gets current value
	 * 
	 * @return the current value
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Sets the current index. Do nothing if the << index >> matches the current
	 * index position.
	 * 
	 * @param index
	 *            the item index
	 * @param animated
	 *            the animation flag
	 */
	public void setCurrentIndex(int index, boolean animated) {
		// A missing or empty adapter makes the call a no-op.
		if (adapter == null || adapter.getItemCount() == 0) {
			return;
		}

		int itemCount = adapter.getItemCount();

		// Cyclic wheels wrap out-of-range indices: with 12 items, -1 becomes 11 and 14 becomes 2.
		// Non-cyclic wheels ignore them.
		if (index < 0 || index >= itemCount) {
			if (isCyclic) {
				while (index < 0) {
					index += itemCount;
				}
				index %= itemCount;
			} else {
				return;
			}
		}
		if (index != currentIndex) {
			if (animated) {

				// The animated path does not assign currentIndex. scrollBy changes it as each item
				// boundary is crossed, notifying listeners per step. The difference is not
				// wrapped, so on a cyclic wheel going from 11 to 0 scrolls 11 items back.
				smoothScrollBy(index - currentIndex, SCROLLING_DURATION);

			} else {
				// Nulls the layouts so onDraw rebuilds the text around the new index. This also
				// zeroes scrollOffset, which is why scrollBy saves it first.
				resetLayouts();
				int old = currentIndex;
				currentIndex = index;
				notifyValueChanged(old, currentIndex);
				invalidate();
			}
		}
	}

	/**
	 * Sets the current index without animation
	 * 
	 * @param index
	 *            the item index
	 */
	public void setCurrentIndexNoAnimation(int index) {
		setCurrentIndex(index, false);
	}

	/**
	 * Clears layouts
	 */
	private void resetLayouts() {
		itemsLayout = null;
		selectedLayout = null;
		scrollOffset = 0;
	}

	/**
	 * Initializes resources
	 */
	private void initPaints() {
		// Each paint is created once, so later changes to the static sizes do not reach it.
		// labelPaint also draws the selected item.
		if (itemPaint == null) {
			itemPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
			int size = DateWheelPicker.dipToPx(getContext(), ITEM_TEXT_SIZE);
			itemPaint.setTextSize(size);
		}

		if (labelPaint == null) {
			labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG);
			int size = DateWheelPicker.dipToPx(getContext(), SELECTED_TEXT_SIZE);
			labelPaint.setTextSize(size);
		}

		if (dividerDrawable == null) {
			dividerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
		}

	}

	/**
	 * Calculates desired height for layout
	 * 
	 * @param layout
	 *            the source layout
	 * @return the desired layout height
	 */
	private int computeDesiredHeight(Layout layout) {
		if (layout == null) {
			return 0;
		}
		// With item height 40 and 5 visible items the result is 40 * 5 - 10 = 190. A null layout,
		// meaning nothing was built at zero width, yields 0.
		int desired = getItemHeight() * visibleItems - 10;

		desired = Math.max(desired, getSuggestedMinimumHeight());

		return desired;
	}

	/**
	 * Returns the text of the item at the given index
	 * 
	 * @return the item text
	 */
	private String getItemText(int index) {
		// Returns null for an empty adapter or a non-cyclic out-of-range index. buildItemsText
		// turns that into an empty line.
		String text = null;
		if (adapter == null || adapter.getItemCount() == 0) {
			return text;
		}

		int itemCount = adapter.getItemCount();

		if (index < 0 || index >= itemCount) {
			if (isCyclic) {
				while (index < 0) {
					index += itemCount;
				}
				index %= itemCount;
			} else {
				return null;
			}
		}

		return adapter.getItemText(index);
	}

	/**
	 * Builds text depending on current value
	 * 
	 * @return the text
	 */
	private String buildItemsText(boolean withSelected) {
		StringBuilder itemsText = new StringBuilder();
		// With 5 visible items addItems is 3, giving 7 lines from currentIndex - 3 to + 3: one
		// extra line beyond each edge for items scrolling in. The centre line is left blank when
		// withSelected is false, because selectedLayout draws it.
		int addItems = visibleItems / 2 + 1;

		for (int i = currentIndex - addItems; i <= currentIndex + addItems; i++) {
			if (withSelected || i != currentIndex) {
				String itemText = getItemText(i);
				if (itemText != null) {
					itemsText.append(itemText).append(itemLabel);
				}
			}
			// The newline is written even when the text is missing, so line i always stands for
			// index currentIndex - addItems + i.
			if (i < currentIndex + addItems) {
				itemsText.append("\n");
			}
		}
		return itemsText.toString();
	}

	/**
	 * Sets the label written after every item, e.g. "月" or "日"
	 */
	public void setLabel(String newLabel) {
		if (!itemLabel.equals(newLabel)) {
			itemLabel = newLabel;
			resetLayouts();
			invalidate();
		}
	}

	/**
	 * Sets the cyclic flag: a cyclic wheel wraps from the last item to the first one
	 */
	public void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		invalidate();
		resetLayouts();
	}

	/**
	 * Returns the max item length that can be present
	 * 
	 * @return the max length
	 */
	private int computeMaxTextLength() {
		int maxLen = 0;
		WheelAdapter adapter = getAdapter();

		if (adapter == null) {
			return maxLen;
		}

		maxLen = adapter.getMaxTextLength();

		if (maxLen > 0) {
			// The adapter's own maximum wins. The fallback only scans items near the current
			// index.
			return maxLen + 1;
		}

		int addItems = visibleItems / 2;
		String maxText = null;

		for (int i = Math.max(currentIndex - addItems, 0); i < Math.min(currentIndex + visibleItems, adapter.getItemCount()); i++) {
			String text = adapter.getItemText(i);
			if (text != null && (maxText == null || maxText.length() < text.length())) {

				maxText = text;
			}
		}

		return maxText != null ? maxText.length() + 1 : 0;
	}

	/**
	 * Returns height of wheel item
	 * 
	 * @return the item height
	 */
	final int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		} else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			return itemHeight;
		}

		return getHeight() / visibleItems;
	}

	/**
	 * Calculates control width and creates text layouts
	 * 
	 * @param widthSize
	 *            the input layout width
	 * @param mode
	 *            the layout mode
	 * @return the calculated control width
	 */
	private int measureWidth(int widthSize, int mode) {
		int width = 0;
		int desiredWidth = 0;

		// 初始化画笔
		initPaints();

		int maxLength = computeMaxTextLength();

		if (maxLength > 0) {
			// Width is estimated from the digit "0": a max length of 5 with a 12 px digit gives
			// 60, then 90 after the 30 px below.
			float textWidth = FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint));
			itemsWidth = (int) (maxLength * textWidth);
		} else {
			itemsWidth = 0;
		}

		itemsWidth += 30;

		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
		}

		boolean recalculate = false;
		if (mode == MeasureSpec.EXACTLY) {
			width = widthSize;
			recalculate = true;
		} else {
			desiredWidth = itemsWidth + labelWidth + 2 * ITEM_PADDING;
			if (labelWidth > 0) {
				desiredWidth += 2;
			}

			desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());

			if (mode == MeasureSpec.AT_MOST && widthSize < desiredWidth) {
				width = widthSize;
				recalculate = true;
			} else {
				width = desiredWidth;
			}
		}

		if (recalculate) {
			int max = width - 2 - 2 * ITEM_PADDING;
			if (max <= 0) {
				itemsWidth = labelWidth = 0;

			}
			if (labelWidth > 0) {
				itemsWidth = (int) ((double) itemsWidth * max / (itemsWidth + labelWidth));
				labelWidth = max - itemsWidth;
			} else {
				itemsWidth = max + 2;
			}
		}
		// Layouts are built at the full measured width. This assignment supersedes the item width
		// computed above.
		itemsWidth = width;

		if (itemsWidth > 0) {
			buildLayouts(itemsWidth, labelWidth);
		}
		return width;
	}

	/**
	 * Creates layouts
	 * 
	 * @param widthItems
	 *            width of items layout
	 * @param widthLabel
	 *            width of label layout
	 */
	private void buildLayouts(int widthItems, int widthLabel) {
		// An existing layout is reused unless it is wider than needed, and increaseWidthTo only
		// widens it. A reused layout keeps its old text, so changing the index or adapter must
		// null itemsLayout first.
		if (itemsLayout == null || itemsLayout.getWidth() > widthItems) {
			itemsLayout = new StaticLayout(buildItemsText(false), itemPaint, widthItems,
					widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 10, false);
		} else {
			itemsLayout.increaseWidthTo(widthItems);
		}

		String selectedText = adapter != null ? adapter.getItemText(currentIndex) + itemLabel : null;

		if (selectedText == null) {
			selectedText = "";
		}

		selectedLayout = new StaticLayout(selectedText, labelPaint, widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_CENTER, 1, 10, false);

		if (widthLabel > 0) {
			if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
				labelLayout = new StaticLayout(label, labelPaint, widthLabel, Layout.Alignment.ALIGN_NORMAL, 1, 10, false);
			} else {
				labelLayout.increaseWidthTo(widthLabel);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// measureWidth also builds itemsLayout, which computeDesiredHeight needs. The width must
		// therefore be measured first.
		int width = measureWidth(widthSize, widthMode);

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = computeDesiredHeight(itemsLayout);

			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 生成布局
		if (itemsLayout == null) {
			// If no usable width was measured, this measures with the real width. Otherwise it
			// only rebuilds the layouts that resetLayouts dropped.
			if (itemsWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				buildLayouts(itemsWidth, labelWidth);
			}
		}

		// 宽度大于0时才绘制条目和标签
		if (itemsWidth > 0) {

			canvas.save();
			canvas.translate(ITEM_PADDING, 0);
			drawItems(canvas);
			drawLabels(canvas);
			canvas.restore();
		}

		drawDividers(canvas);
	}

	private void drawLabels(Canvas canvas) {
		labelPaint.setColor(selectedTextColor);
		labelPaint.drawableState = getDrawableState();

		Rect bounds = new Rect();
		// After drawItems shifts by lineTop(1), the centre line lands at lineTop(visibleItems /
		// 2). For 5 items of height h, lineTop(3) - lineTop(1) = 2h = lineTop(2).
		itemsLayout.getLineBounds(visibleItems / 2, bounds);

		if (labelLayout != null) {
			canvas.save();
			canvas.translate(itemsLayout.getWidth() + 2, bounds.top);
			labelLayout.draw(canvas);
			canvas.restore();
		}

		if (selectedLayout != null) {
			canvas.save();
			// The selected text follows scrollOffset just as the other items do.
			canvas.translate(0, bounds.top + scrollOffset);
			selectedLayout.getPaint().setColor(selectedTextColor);
			selectedLayout.draw(canvas);
			canvas.restore();
		}

	}

	private void drawItems(Canvas canvas) {
		canvas.save();

		int top = itemsLayout.getLineTop(1);
		int top1 = -top + scrollOffset;
		canvas.translate(0, -top + scrollOffset);

		itemPaint.setColor(0xBFFFFFFF);

		// In the translated coordinates, start is the vertical centre of the canvas and end is its
		// top. MIRROR repeats the fade in the lower half. The shader overrides the colour, but the
		// paint's alpha still applies.
		float start = -top1 + canvas.getHeight() / 2;
		float end = -top1;

		//渐变色
		LinearGradient gradient = new LinearGradient(0, start, 0, end, new int[] { shadowStartColor, shadowEndColor }, null, Shader.TileMode.MIRROR);
		itemsLayout.getPaint().setShader(gradient);
		
		itemPaint.drawableState = getDrawableState();
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	private void drawDividers(Canvas canvas) {
		int center = getHeight() / 2;
		// Two 1 px lines at centre ± (itemHeight / 2 + 5). With height 200 and item height 40 they
		// cover y 75..76 and 124..125.
		int offset = getItemHeight() / 2 + 5;

		int top = center - offset;
		dividerDrawable.setBounds(0, top, getWidth(), top + 1);
		dividerDrawable.draw(canvas);
		
		int bottom = center + offset;
		dividerDrawable.setBounds(0, bottom - 1, getWidth(), bottom);
		dividerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		WheelAdapter adapter = getAdapter();
		if (adapter == null) {
			return true;
		}

		// Snapping happens on ACTION_UP only when the detector did not consume it. A fling returns
		// true and lets its own animation run. Returning true always keeps the rest of the gesture
		// coming.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			snapToItem();
		}

		return true;
	}

	/**
	 * Scroll the wheel
	 */
	final void scrollBy(int offset) {
		// With item height 40, an accumulated 90 moves 2 items toward lower indices and leaves 10.
		// Division truncates toward zero, so -90 gives -2 and -10.
		scrollOffset += offset;
		int newItem;
		//  计算是否需要递进或者递减
		int itemCount = scrollOffset / getItemHeight();
		newItem = currentIndex - itemCount;

		if (isCyclic && adapter.getItemCount() > 0) {
			while (newItem < 0) {
				newItem += adapter.getItemCount();
			}
			newItem %= adapter.getItemCount(); // 递进或者递减后的index

		} else if (isScrolling) {
			if (newItem < 0) { // 下滑
				itemCount = currentIndex; // don't go below 0
				newItem = 0;
			} else if (newItem >= adapter.getItemCount()) {
				itemCount = currentIndex - adapter.getItemCount() + 1;
				newItem = adapter.getItemCount() - 1;
			}
		} else {
			newItem = Math.min(Math.max(newItem, 0), adapter.getItemCount() - 1);
		}
		// setCurrentIndex resets scrollOffset to 0, so the value is saved and restored minus the
		// whole items moved.
		int savet = scrollOffset;
		if (newItem != currentIndex) {
			setCurrentIndex(newItem, false);
		} else {
			invalidate();
		}

		scrollOffset = savet - itemCount * getItemHeight();
		// Only the upper side is bounded: with height 200, an offset of 450 becomes 250.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}

	/**
	 * Starts scroller handler
	 * 
	 * @param msg
	 *            the scroller handler msg
	 */
	final void startAnimation(int msg) {
		stopAnimation();
		scrollHandler.sendEmptyMessage(msg);
	}

	/**
	 * Stops scroller handler
	 */
	final void stopAnimation() {
		scrollHandler.removeMessages(MSG_SCROLL);
		scrollHandler.removeMessages(MSG_SNAP);
	}

	/**
	 * Snaps wheel to center
	 */
	final void snapToItem() {
		if (adapter == null) {
			return;
		}

		flingStartOffset = 0;

		int offset = scrollOffset;
		int height = getItemHeight();

		// A negative offset counts toward a neighbour only when currentIndex > 0 on a non-cyclic
		// wheel.
		boolean correctWay = offset > 0 ? currentIndex < adapter.getItemCount() : currentIndex > 0;

		// More than half an item past the centre finishes on the neighbour. With height 40, offset
		// 25 becomes 25 - 41 = -16, while 15 stays 15.
		if ((isCyclic || correctWay) && Math.abs((float) offset) > (float) height / 2) {
			if (offset < 0) {
				offset += height + 1;
			} else {
				offset -= height + 1;
			}
		}
		// Residues of 1 px or less end the scroll at once, without animating.
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			startAnimation(MSG_SNAP);
		} else {
			endScrolling(); // no need to do the final scrolling
		}
	}

	/**
	 * Starts scrolling
	 */
	final void beginScrolling() {
		// Listeners hear one start per scroll sequence, however many drag events arrive.
		if (!isScrolling) {
			isScrolling = true;
			notifyScrollStarted();
		}
	}

	/**
	 * Ends scrolling
	 */
	void endScrolling() {
		if (isScrolling) {
			// Listeners are notified before the flag clears.
			notifyScrollFinished();
			isScrolling = false;
		}

		// maxValue and minValue are compared with the index, not a year. The defaults never
		// trigger a clamp. A clamp animates via smoothScrollBy, which calls beginScrolling again,
		// so listeners see another start/finish pair.
		if (currentIndex >= maxValue) {
			setCurrentIndex(maxValue, true);
		} else if (currentIndex <= minValue) {
			setCurrentIndex(minValue, true);
		}

		resetLayouts();
		invalidate();
	}

	/**
	 * Scrolls the wheel by the given count of items
	 * 
	 * @param itemCount
	 *            count of items to scroll
	 * @param duration
	 *            duration of scrolling in milliseconds
	 */
	public void smoothScrollBy(int itemCount, int duration) {
		// 完成之前的动画过程
		scroller.forceFinished(true);

		// 停止之前的动画，记录动画开始的offset，计算最终的offset
		flingStartOffset = scrollOffset;
		// Scrolls from the current offset to itemCount whole items. For 3 items of 40 px with
		// offset 10, the scroller starts at 10 and travels 110.
		int numberOfItemsOffset = itemCount * getItemHeight();

		scroller.startScroll(0, flingStartOffset, 0, numberOfItemsOffset - flingStartOffset, duration);
		startAnimation(MSG_SCROLL);

		beginScrolling();
	}

	/**
	 * @param maxValue
	 *            the maxValue to set
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * @param minValue
	 *            the minValue to set
	 */
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

}
