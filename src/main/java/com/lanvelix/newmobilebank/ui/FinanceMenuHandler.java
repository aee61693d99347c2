/*
 * Reflects finance menu template download results in the item view sent as msg.obj. The activity's
 * progressBar field, set by the click listener, is hidden first when it belongs to that item. what
 * 0 restores the new label and clickability. what 1 restores clickability and refreshes each main
 * menu grid adapter. Messages come from FinanceMenuUpdateCallback.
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
class FinanceMenuHandler extends Handler {

	final MyFinanceCalculateListActivity activity;

	FinanceMenuHandler(MyFinanceCalculateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Hides the bar last assigned by a click listener only when it is msg.obj's item bar.
		if (msg.obj instanceof View
				&& ((View) msg.obj).findViewById(R.id.id_pb_update_url) == activity.progressBar) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// A what value other than 0 or 1 falls through without changing the view beyond the
		// shared-bar check.
		switch (msg.what) {
		case 0:
			// 下载失败：隐藏进度条，显示新标签，重新启用点击
			View v = (View) msg.obj;
			ProgressBar idPbUpdateUrl = (ProgressBar) v.findViewById(R.id.id_pb_update_url);
			TextView idTvShowMenuIsnew = (TextView) v.findViewById(R.id.id_tv_show_menu_isnew);
			idTvShowMenuIsnew.setVisibility(View.VISIBLE);
			idPbUpdateUrl.setVisibility(View.INVISIBLE);
			v.setEnabled(true);
			break;
		case 1:
			// 下载成功：重新启用点击，隐藏进度条，刷新主界面
			View updatedView = (View) msg.obj;
			updatedView.setEnabled(true);
			ProgressBar pb = (ProgressBar) updatedView.findViewById(R.id.id_pb_update_url);
			pb.setVisibility(View.INVISIBLE);
			// setHideItem(-1) runs on each adapter in CyberMainMenuUtil's list. An empty list
			// skips both the refresh and the log line.
			for (MenuGridAdapter adapter : CyberMainMenuUtil.mAllMenuAdapterList) {
				adapter.setHideItem(-1);
				LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", "==========>刷新主界面的gridview了");
			}
			break;
		}
	}
}
