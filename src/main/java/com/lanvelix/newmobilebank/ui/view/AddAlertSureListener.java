/*
 * Merges an alert confirmed in the add-alert dialog into the day view's shared state. onSure
 * records the alert on the selected day and refreshes the week grid. It then sorts that day's
 * details and gives the detail adapter the list built from them and the last server result.
 */
package com.lanvelix.newmobilebank.ui.view;

import com.lanvelix.mobilebank.customview.CalendarDayAddAlertDialog;
import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.ServerCalendarBean;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;

class AddAlertSureListener implements CalendarDayAddAlertDialog.SureListener {
	final CalendarDayView view;

	AddAlertSureListener(CalendarDayView view) {
		this.view = view;
	}

	@Override
	public void onSure(ServerCalendarBean info) {
		if (view.detailAdapter != null) {
			view.selectedItem.getAlertInfoList()
					.add(info.getAlertInfo());
			// Index 0 only decides order among entries the sort below treats as equal, because
			// Collections.sort is stable.
			view.selectedItem.getCalendarDetailBeanList().add(0,
					info.getCalendarDetailBean());
			view.weekAdapter.notifyDataSetChanged();
			ArrayList<CalendarDetailBean> dateCollectionList = view.selectedItem
					.getCalendarDetailBeanList();
			Collections.sort(dateCollectionList);
			ArrayList<CalendarDetailBean> listCollection = Util.getListCollection(view.detailList,
					dateCollectionList, view.serverDetailList);
			view.detailAdapter.setData(listCollection);
		}
	}

}
