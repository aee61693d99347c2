package com.lanvelix.newmobilebank.ui.view.timewheel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;

/**
 * 
* <p>Title: 月控件</p>
* <p>Description: The year wheel with its own gesture listener, scroll handler and callbacks, and
* a label set by the caller in place of "年" (none until then).</p>
 */
public class MonthWheelView extends YearWheelView {

	{
		itemLabel = "";
	}

	public MonthWheelView(Context context) {
		super(context);
	}

	public MonthWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MonthWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	GestureDetector.SimpleOnGestureListener createGestureListener() {
		return new MonthWheelGestureListener(this);
	}

	@Override
	Handler createScrollHandler() {
		return new MonthWheelScrollHandler(this);
	}

	@Override
	protected void notifyValueChanged(int oldValue, int newValue) {
		for (ValueChangeListener listener : valueListeners) {
			listener.onMonthChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrollStarted() {
		for (WheelScrollListener listener : scrollListeners) {
			listener.onMonthScrollStarted(this);
		}
	}

	@Override
	protected void notifyScrollFinished() {
		for (WheelScrollListener listener : scrollListeners) {
			listener.onMonthScrollFinished(this);
		}
	}

}
