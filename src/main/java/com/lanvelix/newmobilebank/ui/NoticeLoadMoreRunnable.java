package com.lanvelix.newmobilebank.ui;

import android.os.SystemClock;

import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.common.Parameters;

import java.util.ArrayList;

/**
 * Load-more worker. Tab 1 slices userOrderList, tab 2 slices sysOrderList, and any other tab
 * advances currentPage and posts 408.
 */
class NoticeLoadMoreRunnable implements Runnable {
	final NoticeListActivity.LoadMoreScrollListener holder;

	NoticeLoadMoreRunnable(final NoticeListActivity.LoadMoreScrollListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// Sleeps 1 s on the worker thread before loading.
		SystemClock.sleep(1000L);
		if (this.holder.activity.currentTab == 1) {
			// The start advances before slicing, so the first load-more begins at pageSize.
			this.holder.activity.userPageCursor = (this.holder.activity.userPageCursor + this.holder.activity.pageSize);

			// end is the size when at most a page remains, else start + pageSize. With size 25 and
			// pageSize 10: start 10 gives 20, start 20 gives 25, start 30 gives 25, an empty page.
			int end = Parameters.userOrderList.size()
					- this.holder.activity.userPageCursor <= this.holder.activity.pageSize ? Parameters.userOrderList
					.size() : this.holder.activity.userPageCursor
					+ this.holder.activity.pageSize;

			// One cached list is reused and cleared each time, and the handler receives that same
			// instance.
			if (this.holder.activity.cachedUserNotices == null) {
				this.holder.activity.cachedUserNotices = new ArrayList<GeTuiNews>();
			} else {
				this.holder.activity.cachedUserNotices.clear();
			}
			for (int i = this.holder.activity.userPageCursor; i < end; i++) {
				GeTuiNews news = Parameters.userOrderList.get(i);
				this.holder.activity.cachedUserNotices.add(news);
			}

			this.holder.activity.messageHandler.sendMessage(this.holder.activity.messageHandler.obtainMessage(
					102, this.holder.activity.cachedUserNotices));
		} else if (this.holder.activity.currentTab == 2) {
			this.holder.activity.systemPageCursor = (this.holder.activity.systemPageCursor + this.holder.activity.pageSize);
			int end = Parameters.sysOrderList.size()
					- this.holder.activity.systemPageCursor <= this.holder.activity.pageSize ? Parameters.sysOrderList
					.size() : this.holder.activity.systemPageCursor
					+ this.holder.activity.pageSize;

			if (this.holder.activity.cachedSystemNotices == null) {
				this.holder.activity.cachedSystemNotices = new ArrayList<GeTuiNews>();
			} else {
				this.holder.activity.cachedSystemNotices.clear();
			}
			for (int i = this.holder.activity.systemPageCursor; i < end; i++) {
				GeTuiNews news = Parameters.sysOrderList.get(i);
				this.holder.activity.cachedSystemNotices.add(news);
			}

			this.holder.activity.messageHandler.sendMessage(this.holder.activity.messageHandler.obtainMessage(
					103, this.holder.activity.cachedSystemNotices));
		} else {
			this.holder.activity.currentPage += 1;
			this.holder.activity.messageHandler.obtainMessage(408).sendToTarget();
		}
	}
}
