/*
 * Runs loadLocalNotices on the activity of the deleting listener; the delete listener queues it on
 * the short thread pool after removing a row.
 */
package com.lanvelix.newmobilebank.ui;

class NoticeItemRemoveRunnable implements Runnable {
	final NoticeItemDeleteListener listener;

	NoticeItemRemoveRunnable(final NoticeItemDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.activity.loadLocalNotices();
	}
}
