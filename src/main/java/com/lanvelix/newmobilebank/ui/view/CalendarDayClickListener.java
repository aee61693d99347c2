/*
 * Reacts to a tap on a day cell in the week grid. Taps on the current selectedItem, or on a cell
 * whose isOfthisMonth is false, are ignored. Any other tap updates the view's selected date, title
 * and selected item, redraws the grid and requests that day's details, with the reply going to the
 * view's dataHandler.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.lanvelix.mobilebank.activity.investment.CalendarDayUtil;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;

class CalendarDayClickListener implements AdapterView.OnItemClickListener {
	final CalendarDayView view;

	CalendarDayClickListener(CalendarDayView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
	                        long id) {
		CalendarItemBean bean = (CalendarItemBean) parent
				.getItemAtPosition(position);
		if (bean != view.selectedItem && bean.isOfthisMonth()) {
			view.selectedDate = bean.getDate().getDate();
			view.todayTitleView
					.setText(CalendarDayUtil.setDate(view.selectedDate));
			view.selectedItem = CalendarDayUtil.matchingSelectItem(
					view.weekItems, view.selectedDate, view.weekAdapter);
			view.weekAdapter.notifyDataSetChanged();
			CalendarDayView
					.requestDayData(view.getContext(), view.dataHandler,
							true,
							CalendarDayUtil
									.obtainDayRequestData(view.selectedDate));
		}
	}
}
