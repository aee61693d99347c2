/*
 * Deletes a locally stored notice when its delete button is pressed. The row is removed from the
 * DAO and from loadedNotices, the list view is refreshed, and then a background reload of local
 * notices is queued.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.ui.adapter.NoticeListAdapter;

class NoticeItemDeleteListener implements NoticeListAdapter.NoticeButtonCallback {
	final NoticeListActivity activity;

	NoticeItemDeleteListener(final NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view, int position) {
		this.activity.deletePosition = position;
		// A position at or past the end of loadedNotices is ignored, so a stale callback changes
		// nothing.
		if (this.activity.deletePosition < this.activity.loadedNotices.size()) {
			GeTuiNews news = this.activity.loadedNotices.get(position);
			this.activity.newsDao.delete(news.get_id());
			this.activity.loadedNotices.remove(this.activity.deletePosition);

			this.activity.listView.setAdapter(this.activity.noticeAdapter);
			this.activity.noticeAdapter.notifyDataSetChanged();

			ThreadManager.getShortPool().execute(
					new NoticeItemRemoveRunnable(this));
		}
	}
}
