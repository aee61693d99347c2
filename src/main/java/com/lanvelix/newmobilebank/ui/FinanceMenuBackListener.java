/*
 * Click handler that finishes the finance calculate list activity it was built with, whichever
 * view was clicked.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * 返回按钮点击事件监听器。
 */
class FinanceMenuBackListener implements View.OnClickListener {
	final MyFinanceCalculateListActivity activity;

	FinanceMenuBackListener(MyFinanceCalculateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
