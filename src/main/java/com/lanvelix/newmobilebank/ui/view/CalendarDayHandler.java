/*
 * Applies the replies of the day view's background requests to CalendarDayView's shared fields on
 * the handler's thread, and each numbered case starts by hiding the progress dialog. Case 19 (the
 * view's dayLoadCode, 0x13) rebuilds the week cells from the cached month data and then requests
 * the selected day's details. Case 1 merges a detail list into the adapter. Case 10 receives a
 * CalendarDetailBean and reloads the whole visible week. Cases 20 (dayErrorCode), 2 and 11 show
 * the ResponseInfo in a message dialog.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.mobilebank.activity.investment.CalendarDayUtil;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;

class CalendarDayHandler extends Handler {

	final CalendarDayView view;

	CalendarDayHandler(CalendarDayView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 19: {
			ProgressDialogCreater.hideProgressDialog();

			if (msg.obj != null) {
				// A null obj keeps the date already selected, for example the launch date set in
				// initData.
				view.selectedDate = (String) msg.obj;
			}
			view.todayTitleView.setText(CalendarDayUtil.setDate(view.selectedDate));
			// The week list is rebuilt here, so selectedItem must be looked up again in the new
			// list, which the next statements do.
			view.weekItems = CalendarDayUtil
					.matchingLocalWeekDayData(view.weekItems, CalendarDayView.cachedItems,
							view.selectedDate, view.weekAdapter);
			view.weekAdapter.setItems(view.weekItems);
			view.selectedItem = CalendarDayUtil.matchingSelectItem(view.weekItems,
					view.selectedDate, view.weekAdapter);

			CalendarDayView.requestDayData(view.getContext(), view.dataHandler, true,
					CalendarDayUtil.obtainDayRequestData(view.selectedDate));
			break;

		}
		case 20: {
			// 如果结果是失败的
			ProgressDialogCreater.hideProgressDialog();

			ResponseInfo response = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(
					view.getContext(), "" + response);
			break;
		}
		case 1: {
			// 电子提醒明细查询成功
			ProgressDialogCreater.hideProgressDialog();
			view.serverDetailList = (ArrayList<CalendarDetailBean>) msg.obj;
			// Clearing the transfer listener makes a later refreshOnTransfer call return without
			// reloading.
			ResponseBundle.getInstance().setTransferListener(null);
			view.selectedDetail = null;

			ArrayList<CalendarDetailBean> datailCollectionList = view.selectedItem
					.getCalendarDetailBeanList();

			Collections.sort(datailCollectionList);
			ArrayList<CalendarDetailBean> listCollection = Util.getListCollection(view.detailList,
					datailCollectionList, view.serverDetailList);
			view.detailAdapter.setData(listCollection);
			break;
		}
		case 2: {
			// 电子提醒明细查询失败
			ProgressDialogCreater.hideProgressDialog();

			ResponseInfo response = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(
					view.getContext(), "" + response);
			break;
		}
		case 10: {
			ProgressDialogCreater.hideProgressDialog();
			CalendarDetailBean bean = (CalendarDetailBean) msg.obj;

			ToastCreater.showToastAtBottom(view.activity, "", 3000);
			view.alertListView.closeAllItems();
			// The range runs from the first to the last cell of weekItems, the same range initData
			// and onActivityResult request.
			String[] dateData = CalendarDayUtil
					.obtainRequestDateData(view.weekItems.get(0),
							view.weekItems.get(view.weekItems.size() - 1));
			view.requestMonthData(view.getContext(), view.dataHandler, true,
					CalendarDayUtil.obtainMonthRequestParam(dateData),
					"", view.dayLoadCode, view.dayErrorCode,
					dateData,null);

			break;
		}
		case 11: {
			ProgressDialogCreater.hideProgressDialog();

			ResponseInfo response = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(
					view.getContext(), "" + response);

			break;
		}
		default:
			break;
		}
	}

}
