/*
 * Applies download results from LifeServiceDownloadCallback to the clicked item view carried in
 * obj, on the looper of the thread that builds it. Failure brings back the new badge. Both
 * outcomes hide the item's bar and re-enable the item, and success changes nothing else.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garretor.bank.mobile.R;

/**
 * 生活服务 UI处理handler
 */
class LifeServiceUpdateHandler extends Handler {
	final LifeServiceActivity activity;

	LifeServiceUpdateHandler(LifeServiceActivity lifeServiceMenuActivity) {
		super();
		activity = lifeServiceMenuActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Hides the last clicked item's bar only when it belongs to this message's item.
		if (msg.obj instanceof View
				&& ((View) msg.obj).findViewById(R.id.id_pb_update_url) == activity.progressBar) {
			activity.progressBar.setVisibility(View.GONE);
		}
		switch (msg.what) {

		case 0: // 更新失败

			View failLay = (View) msg.obj;

			ProgressBar pb_update_url2 = (ProgressBar) failLay
					.findViewById(R.id.id_pb_update_url);

			TextView isnew = (TextView) failLay
					.findViewById(R.id.id_tv_show_menu_isnew);
			isnew.setVisibility(View.VISIBLE);
			pb_update_url2.setVisibility(View.INVISIBLE);

			// Re-enabling lets the listener's isEnabled check pass on the next tap, which retries
			// the download.
			failLay.setEnabled(true);
			break;

		case 1: // 更新完成

			View updateLay = (View) msg.obj;
			ProgressBar pb_update_url1 = (ProgressBar) updateLay
					.findViewById(R.id.id_pb_update_url);
			pb_update_url1.setVisibility(View.INVISIBLE);

			updateLay.setEnabled(true);

			break;
		default:
			break;
		}
	}
}
