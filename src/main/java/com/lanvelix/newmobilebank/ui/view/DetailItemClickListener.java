/*
 * Forwards taps on detail list rows to CalendarDayView.onDetailItemClick, which picks the page to
 * open from the row's remind type.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.View;
import android.widget.AdapterView;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarDayView view;

	DetailItemClickListener(CalendarDayView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
	                        long id) {
		view.onDetailItemClick(parent, v, position, id);
	}
}
