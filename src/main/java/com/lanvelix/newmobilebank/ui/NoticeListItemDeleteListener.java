/*
 * Handles the swipe-menu delete button for a notice entry. It closes the open menu, then either
 * refuses with an alert or requests status "5" for the entry.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.YxInfoList;
import com.lanvelix.newmobilebank.ui.adapter.YxInfoAdapter;

class NoticeListItemDeleteListener implements YxInfoAdapter.OnButtonClickListener {
	final NoticeListActivity activity;

	NoticeListItemDeleteListener(final NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view, int position) {
		this.activity.deletePosition = position;

		this.activity.listView.closeCurrentMenu();
		if (this.activity.deletePosition < this.activity.noticeList.size()) {
			YxInfoList.Info info = this.activity.noticeList.get(position);
			// Entries with status "3" or "4" cannot be deleted; the alert tells the user they have
			// already given feedback on this activity.
			if (("3".equals(info.YXSTATUS)) || ("4".equals(info.YXSTATUS))) {
				DialogCenter.showOneButtonDialogWithAlert(this.activity, "您已经反馈过该活动，该活动无法删除！", null, true, true);
			} else {
				try {
					this.activity.updateNoticeStatus("5", info.YXPHASEID, position);
				} catch (Exception localException) {
				}
			}

		}
	}
}
