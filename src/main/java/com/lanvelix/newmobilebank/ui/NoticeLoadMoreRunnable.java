/*
 * Prepares the next page after a one-second pause on a background thread and hands it to the
 * activity's messageHandler. Tab 1 pages through Parameters.userOrderList and tab 2 through
 * Parameters.sysOrderList. Each tab moves its own cursor forward by pageSize and copies that slice
 * into a reused cache list. Any other tab only increments currentPage and sends 408.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.SystemClock;

import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.common.Parameters;

import java.util.ArrayList;

class NoticeLoadMoreRunnable implements Runnable {
	final NoticeListActivity.LoadMoreScrollListener listener;

	NoticeLoadMoreRunnable(final NoticeListActivity.LoadMoreScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SystemClock.sleep(1000L);
		if (this.listener.activity.currentTab == 1) {
			this.listener.activity.userPageCursor = (this.listener.activity.userPageCursor + this.listener.activity.pageSize);

			// end is the list size when at most pageSize items remain past the cursor, and cursor
			// plus pageSize otherwise. For example, with size 25 and pageSize 10, cursor 20 gives
			// end 25, while cursor 10 gives end 20.
			int end = Parameters.userOrderList.size()
					- this.listener.activity.userPageCursor <= this.listener.activity.pageSize ? Parameters.userOrderList
					.size() : this.listener.activity.userPageCursor
					+ this.listener.activity.pageSize;

			// The cache list is cleared and refilled rather than replaced, so the same list object
			// is sent with every 102 message.
			if (this.listener.activity.cachedUserNotices == null) {
				this.listener.activity.cachedUserNotices = new ArrayList<GeTuiNews>();
			} else {
				this.listener.activity.cachedUserNotices.clear();
			}
			for (int i = this.listener.activity.userPageCursor; i < end; i++) {
				GeTuiNews news = Parameters.userOrderList.get(i);
				this.listener.activity.cachedUserNotices.add(news);
			}

			this.listener.activity.messageHandler.sendMessage(this.listener.activity.messageHandler.obtainMessage(
					102, this.listener.activity.cachedUserNotices));
		} else if (this.listener.activity.currentTab == 2) {
			// Tab 2 repeats the same slicing over sysOrderList, using systemPageCursor and
			// cachedSystemNotices, and sends 103.
			this.listener.activity.systemPageCursor = (this.listener.activity.systemPageCursor + this.listener.activity.pageSize);
			int end = Parameters.sysOrderList.size()
					- this.listener.activity.systemPageCursor <= this.listener.activity.pageSize ? Parameters.sysOrderList
					.size() : this.listener.activity.systemPageCursor
					+ this.listener.activity.pageSize;

			if (this.listener.activity.cachedSystemNotices == null) {
				this.listener.activity.cachedSystemNotices = new ArrayList<GeTuiNews>();
			} else {
				this.listener.activity.cachedSystemNotices.clear();
			}
			for (int i = this.listener.activity.systemPageCursor; i < end; i++) {
				GeTuiNews news = Parameters.sysOrderList.get(i);
				this.listener.activity.cachedSystemNotices.add(news);
			}

			this.listener.activity.messageHandler.sendMessage(this.listener.activity.messageHandler.obtainMessage(
					103, this.listener.activity.cachedSystemNotices));
		} else {
			this.listener.activity.currentPage += 1;
			this.listener.activity.messageHandler.obtainMessage(408).sendToTarget();
		}
	}
}
