package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;

/**
 * 
* <p>Title: 日控件</p>
* <p>Description: The year wheel with its own gesture listener, scroll handler and callbacks, and
* a label set by the caller in place of "年".</p>
 */
public class DayWheelView extends YearWheelView {

	/** Wheel label */
	private String label;

	public DayWheelView(Context context) {
		super(context);
	}

	public DayWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DayWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	GestureDetector.SimpleOnGestureListener createGestureListener() {
		return new DayGestureListener(this);
	}

	@Override
	Handler createScrollHandler() {
		return new DayScrollHandler(this);
	}

	/**
	 * Sets the label written after every item, e.g. "月" or "日"
	 */
	public void setLabel(String newLabel) {
		if (label == null || !label.equals(newLabel)) {
			label = newLabel;
			resetLayouts();
			invalidate();
		}
	}

	@Override
	String getLabelText() {
		return label != null ? label : "";
	}

	/**
	 * Sets the cyclic flag: a cyclic wheel wraps from the last item to the first one
	 */
	public void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		invalidate();
		resetLayouts();
	}

	@Override
	protected void notifyValueChanged(int oldValue, int newValue) {
		for (ValueChangeListener listener : valueListeners) {
			listener.onDayChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrollStarted() {
		for (WheelScrollListener listener : scrollListeners) {
			listener.onDayScrollStarted(this);
		}
	}

	@Override
	protected void notifyScrollFinished() {
		for (WheelScrollListener listener : scrollListeners) {
			listener.onDayScrollFinished(this);
		}
	}

}
