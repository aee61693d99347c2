/*
 * Moves the week view forward one week, running on the UI thread through WeekSwitchListener. It
 * builds the next week's days locally and shows them at once. When cachedItems covers the whole
 * week, it merges cached data into those days, moves the selection, updates the title and requests
 * that day's details. Otherwise it requests month data for the week's date range and leaves
 * selectedDate unchanged.
 */
package com.lanvelix.newmobilebank.ui.view;

import com.lanvelix.mobilebank.activity.investment.CalendarDayUtil;

class NextWeekDataTask implements Runnable {

	NextWeekDataTask(WeekSwitchListener parent) {
		this.parent = parent;
	}

	/** 
	 *  重写 run方法
	 */
	@Override
	public void run() {
		// selectedDate only follows nextWeekDate when the cached month covers the whole week.
		this.parent.outerView.nextWeekDate = CalendarDayUtil
				.getNextWeekDate(this.parent.outerView.selectedDate);
		this.parent.outerView.weekItems = CalendarDayUtil
				.obtainLocalWeekDayData(this.parent.outerView.nextWeekDate);
		// The adapter first gets the bare local days, so the new week appears even when the month
		// request path is taken and no data is available yet.
		this.parent.outerView.weekAdapter.setItems(
				this.parent.outerView.weekItems);
		// Only the first and last day of the week are checked against the cache, so a week running
		// into an uncached month takes the else branch. weekItems must not be empty here.
		if (CalendarDayUtil.judgeDateBoundaryWithDateList(
				this.parent.outerView.weekItems.get(0),
				this.parent.outerView.weekItems
						.get(this.parent.outerView.weekItems.size() - 1),
				CalendarDayView.cachedItems)) {
			// 同一月份
			this.parent.outerView.selectedDate = this.parent.outerView.nextWeekDate;
			// Cached month data is merged into the week's days, and the adapter is then given the
			// merged list.
			this.parent.outerView.weekItems = CalendarDayUtil
					.matchingLocalWeekDayData(
							this.parent.outerView.weekItems,
							CalendarDayView.cachedItems,
							this.parent.outerView.selectedDate,
							this.parent.outerView.weekAdapter);
			this.parent.outerView.weekAdapter.setItems(
					this.parent.outerView.weekItems);
			this.parent.outerView.todayTitleView
					.setText(CalendarDayUtil
							.setDate(this.parent.outerView.selectedDate));
			this.parent.outerView.selectedItem = CalendarDayUtil
					.matchingSelectItem(this.parent.outerView.weekItems,
							this.parent.outerView.selectedDate,
							this.parent.outerView.weekAdapter);
			// Day details are requested for the newly selected date, and the reply arrives on
			// dataHandler.
			CalendarDayView.requestDayData(
					this.parent.outerView.getContext(),
					this.parent.outerView.dataHandler,
					true,
					CalendarDayUtil
							.obtainDayRequestData(this.parent.outerView.selectedDate));
		} else {
			// The cache does not cover this week, so a month request is built from the week's
			// first and last dates. nextWeekDate goes along with it.
			String[] dateData = CalendarDayUtil.obtainRequestDateData(
					this.parent.outerView.weekItems.get(0),
					this.parent.outerView.weekItems
							.get(this.parent.outerView.weekItems.size() - 1));
			this.parent.outerView.requestMonthData(
					this.parent.outerView.getContext(),
					this.parent.outerView.dataHandler,
					true,
					CalendarDayUtil.obtainMonthRequestParam(dateData),
					"PEMBRLQM",
					this.parent.outerView.dayLoadCode,
					this.parent.outerView.dayErrorCode, dateData,
					this.parent.outerView.nextWeekDate);
		}
	}

	final WeekSwitchListener parent;
}
