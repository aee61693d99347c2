/*
 * Opens NoticeDetailsActivity for a tapped notice and passes Bundle extras: the loaded notices,
 * the tapped position, and whether the user tab is selected.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvelix.newmobilebank.ui.adapter.NoticeListAdapter;

import java.util.ArrayList;

class NoticeItemOpenListener implements NoticeListAdapter.NoticeItemCallback {
	final NoticeListActivity activity;

	NoticeItemOpenListener(final NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		Bundle bundle = new Bundle();
		ArrayList newsList = new ArrayList<>();
		newsList.add(this.activity.loadedNotices);

		bundle.putParcelableArrayList("notice_listData", newsList);
		bundle.putInt("notice_position", position);
		bundle.putBoolean("isUser", NoticeListActivity.userTabSelected);
		// The Intent is built from the activity's activity field, and that same field starts it,
		// rather than NoticeListActivity itself.
		Intent localIntent = new Intent(this.activity.activity, NoticeDetailsActivity.class);
		localIntent.putExtras(bundle);

		this.activity.activity.startActivity(localIntent);
	}
}
