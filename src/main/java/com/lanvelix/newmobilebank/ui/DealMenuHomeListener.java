/*
 * Click handler that returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, clearing activities
 * above an existing instance, then finishes the deal menu activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

/**
 * 返回主页按钮点击事件监听器。
 */
class DealMenuHomeListener implements View.OnClickListener {
	final MyDealMenuListActivity activity;

	DealMenuHomeListener(MyDealMenuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
