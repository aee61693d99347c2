/*
 * Opens YxActivityDetailActivity for a tapped entry of noticeList. This happens only while the
 * list view reports that swipe is enabled; taps are ignored otherwise.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.account.YxActivityDetailActivity;
import com.lanvelix.newmobilebank.bean.YxInfoList;
import com.lanvelix.newmobilebank.ui.adapter.YxInfoAdapter;

class NoticeListItemClickListener implements YxInfoAdapter.OnItemClickListener {
	final NoticeListActivity activity;

	NoticeListItemClickListener(final NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (this.activity.listView.isSwipeEnabled()) {
			YxInfoList.Info info = this.activity.noticeList.get(position);
			if (info != null) {
				try {
					// Status "1" is set to "2" locally and sent with updateNoticeStatus before the
					// detail screen opens.
					if ("1".equals(info.YXSTATUS)) {
						info.YXSTATUS = "2";
						// Passing -1 as the position gives this status update no row index, unlike
						// the delete button path, which passes the real one.
						this.activity.updateNoticeStatus("2", info.YXPHASEID, -1);
					}

					// The activity's own launching Intent is reused, so its existing extras travel
					// with YXPHASEID to the detail screen. A null Intent opens nothing.
					Intent intent = this.activity.getIntent();
					if (intent != null) {
						intent.setClass(this.activity.activity, YxActivityDetailActivity.class);
						intent.putExtra("YXPHASEID", info.YXPHASEID);
						this.activity.position = position;
						this.activity.activity.startActivityForResult(intent, 666);
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
