/*
 * Click handler that finishes the charge menu list activity it was built with, whichever view was
 * clicked.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

/**
 * 返回按钮点击事件监听器。
 */
class ChargeMenuBackListener implements View.OnClickListener {
	final MyChargeMenuListActivity activity;

	ChargeMenuBackListener(MyChargeMenuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
