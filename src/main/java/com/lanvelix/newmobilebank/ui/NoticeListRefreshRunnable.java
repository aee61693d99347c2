package com.lanvelix.newmobilebank.ui;

class NoticeListRefreshRunnable implements Runnable {
	final NoticeListActivity activity;

	NoticeListRefreshRunnable(final NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Local notices load first, then the user page from the current start (message 100 shows it
		// on the main thread).
		this.activity.loadLocalNotices();
		this.activity.loadUserPage(this.activity.userPageCursor, this.activity.pageSize);
	}
}
