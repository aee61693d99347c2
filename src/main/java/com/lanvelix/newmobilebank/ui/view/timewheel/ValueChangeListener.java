/*
 * Callbacks a date wheel fires with its old and new values; DateWheelPicker refreshes days on year
 * and month changes and ignores day changes.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

public interface ValueChangeListener {

	public void onYearChanged(YearWheelView yearWheel, int oldValue, int newValue);
	public void onMonthChanged(MonthWheelView monthWheel, int oldValue, int newValue);
	public void onDayChanged(DayWheelView dayWheel, int oldValue, int newValue);
}
