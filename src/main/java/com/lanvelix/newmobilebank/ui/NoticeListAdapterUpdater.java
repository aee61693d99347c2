/*
 * Rebuilds the notice adapter from userNotices and installs it on the list view, then records
 * userNotices as the notices being shown.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.ui.adapter.NoticeListAdapter;

class NoticeListAdapterUpdater implements Runnable {
	final NoticeListHandler handler;

	NoticeListAdapterUpdater(final NoticeListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.activity.noticeAdapter = new NoticeListAdapter(this.handler.activity.userNotices, this.handler.activity.activity, 180);

		// The footer is added before setAdapter so that ListView wraps the adapter with footer
		// support, and is then removed at once. Later page loads can add and remove it again.
		this.handler.activity.listView.addFooterView(this.handler.activity.footerView);
		this.handler.activity.listView.setAdapter(this.handler.activity.noticeAdapter);
		this.handler.activity.listView.removeFooterView(this.handler.activity.footerView);

		this.handler.activity.setNotices(this.handler.activity.userNotices);
		this.handler.activity.noticeAdapter.notifyDataSetChanged();
	}
}
