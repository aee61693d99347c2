/*
 * Routes week-switch events from CalendarViewSwitcher to the week tasks, posting each one to the
 * UI thread because they update the adapter and title view.
 */
package com.lanvelix.newmobilebank.ui.view;

class WeekSwitchListener implements CalendarViewSwitcher.SwitchListener {

	WeekSwitchListener(CalendarDayView calendarDayView) {
		this.outerView = calendarDayView;
	}

	/**
	 * 切换到下一周，在UI线程中刷新数据
	 */
	@Override
	public void onShowNext(boolean showAnimation) {
		this.outerView.activity.runOnUiThread(new NextWeekDataTask(this));
	}

	/**
	 * 切换到上一周，在UI线程中刷新数据
	 */
	@Override
	public void onShowPrevious(boolean showAnimation) {
		this.outerView.activity.runOnUiThread(new PreWeekDataTask(this));
	}

	final CalendarDayView outerView;
}
