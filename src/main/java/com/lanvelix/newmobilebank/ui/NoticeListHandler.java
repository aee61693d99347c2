/*
 * Applies notice-list results on the activity's thread, chosen by msg.what. Codes 100 and 101 hide
 * the progress dialog and show the user or system notices. Codes 102 and 103 append a further page
 * of user or system notices, and 408 resets the paging flags and reloads. After each page is
 * appended, canLoadMore and loading are reset so the next scroll can request another page.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.ui.adapter.NoticeListAdapter;

import java.util.List;

class NoticeListHandler extends Handler {
	final NoticeListActivity activity;

	NoticeListHandler(final NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 100:
				this.activity.progressDialog.hideProgressDialog();
				// User notices are installed through runOnUiThread with NoticeListAdapterUpdater,
				// not inline as in case 101.
				ApplicationExtension
						.getInstance()
						.runOnUiThread(
								new NoticeListAdapterUpdater(this));
				break;
			case 101:
				this.activity.progressDialog.hideProgressDialog();

				// An existing adapter is reused by swapping its list; a new one is created only on
				// first display, with the same 180 argument the updater uses.
				if (this.activity.noticeAdapter != null) {
					this.activity.noticeAdapter
							.setNewsList(this.activity.systemNotices);
				} else {
					this.activity.noticeAdapter = new NoticeListAdapter(
							this.activity.systemNotices, this.activity.activity,
							180);
				}

				this.activity.listView.addFooterView(this.activity.footerView);
				this.activity.listView.setAdapter(this.activity.noticeAdapter);
				this.activity.listView.removeFooterView(this.activity.footerView);

				this.activity.setNotices(this.activity.systemNotices);
				this.activity.noticeAdapter.notifyDataSetChanged();
				break;
			case 102: {
				// msg.obj must be a List of GeTuiNews. addAll copies its items into userNotices,
				// so clearing the sent list later does not empty userNotices.
				List<GeTuiNews> userPageNews = (List<GeTuiNews>) msg.obj;
				this.activity.userNotices.addAll(userPageNews);

				this.activity.noticeAdapter
						.setNewsList(this.activity.userNotices);
				this.activity.noticeAdapter.notifyDataSetChanged();
				if ((this.activity.listView.getFooterViewsCount() > 0)) {
					this.activity.listView.removeFooterView(this.activity.footerView);
				}

				this.activity.canLoadMore = true;
				this.activity.loading = false;
			}
			break;
			case 103: {
				List<GeTuiNews> pageNews = (List<GeTuiNews>) msg.obj;
				this.activity.systemNotices.addAll(pageNews);

				this.activity.noticeAdapter
						.setNewsList(this.activity.systemNotices);
				this.activity.noticeAdapter.notifyDataSetChanged();
				if ((this.activity.listView.getFooterViewsCount() > 0)) {
					this.activity.listView.removeFooterView(this.activity.footerView);
				}

				this.activity.canLoadMore = true;
				this.activity.loading = false;
			}
			break;
			case 408:
				this.activity.canLoadMore = true;
				this.activity.loading = false;
				this.activity.reloadNotices(false);
				break;
		}
	}
}
