package com.lanvelix.newmobilebank.ui;

class NoticeListRefreshRunnable implements Runnable {
	final NoticeListActivity activity;

	NoticeListRefreshRunnable(final NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Local notices load first, then the system page from the current start.
		this.activity.loadLocalNotices();
		this.activity.loadSystemPage(this.activity.systemPageStart, this.activity.pageSize);
	}
}
