/*
 * Applies download results to one charge menu item on the thread the handler is bound to. what 0
 * restores the item after a failure, and what 1 restores it after a success and then refreshes
 * every main menu grid adapter. msg.obj must be the item view. The activity's progressBar field,
 * set by the click listener, links the shared bar to the item.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.adapter.MenuGridAdapter;
import com.garretor.bank.mobile.R;

/**
 * 消息处理器：处理下载成功/失败的UI显示。
 */
class ChargeMenuHandler extends Handler {
	final MyChargeMenuListActivity activity;

	ChargeMenuHandler(MyChargeMenuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Hides the bar last stored by a click listener only when it is msg.obj's item bar.
		if (msg.obj instanceof View
				&& ((View) msg.obj).findViewById(R.id.id_pb_update_url) == activity.progressBar) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// Any other what value goes only through the bar check above.
		switch (msg.what) {
		case 0:
			// 下载失败
			View view = (View) msg.obj;
			ProgressBar idPbUpdateUrl = (ProgressBar) view.findViewById(R.id.id_pb_update_url);
			TextView idTvShowMenuIsnew = (TextView) view.findViewById(R.id.id_tv_show_menu_isnew);
			idTvShowMenuIsnew.setVisibility(View.VISIBLE);
			idPbUpdateUrl.setVisibility(View.INVISIBLE);
			view.setEnabled(true);
			break;
		case 1:
			// 下载成功
			View v = (View) msg.obj;
			v.setEnabled(true);
			ProgressBar idPbUrl = (ProgressBar) v.findViewById(R.id.id_pb_update_url);
			idPbUrl.setVisibility(View.INVISIBLE);
			// setHideItem(-1) is called on each adapter in the shared list. An empty list skips
			// the refresh.
			for (MenuGridAdapter adapter : CyberMainMenuUtil.mAllMenuAdapterList) {
				adapter.setHideItem(-1);
				LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", "==========>刷新主界面的gridview了");
			}
			break;
		}
	}
}
