/*
 * Start and finish callbacks for scrolling, one pair for each of the year, month and day wheel
 * types.
 */
package com.lanvelix.newmobilebank.ui.view.timewheel;

public interface WheelScrollListener {

	public void onYearScrollStarted(YearWheelView yearWheel);
	public void onMonthScrollStarted(MonthWheelView monthWheel);
	public void onDayScrollStarted(DayWheelView dayWheel);
	
	public void onYearScrollFinished(YearWheelView yearWheel);
	public void onMonthScrollFinished(MonthWheelView monthWheel);
	public void onDayScrollFinished(DayWheelView dayWheel);
}
