/*
 * Applies download results for DefaultSecondMenuListActivity, with each message carrying the
 * tapped item view as obj. what 0 restores that row after a failed download. what 1 finishes a
 * successful one and refreshes every grid adapter kept in CyberMainMenuUtil.mAllMenuAdapterList.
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

class DefaultMenuRefreshHandler extends Handler {
    final DefaultSecondMenuListActivity activity;

    DefaultMenuRefreshHandler(DefaultSecondMenuListActivity defaultSecondMenuListActivity) {
        this.activity = defaultSecondMenuListActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // activity.progressBar is hidden only when it is this message's item bar; the click
        // listener sets it before a download starts.
        if (message.obj instanceof View
                && ((View) message.obj).findViewById(R.id.id_pb_update_url) == this.activity.progressBar) {
            this.activity.progressBar.setVisibility(View.GONE);
        }
        View view;
        MenuGridAdapter gridAdapter;
        switch (message.what) {
            case 0:
                view = (View) message.obj;
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.id_pb_update_url);
                ((TextView) view.findViewById(R.id.id_tv_show_menu_isnew)).setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                view.setEnabled(true);
                break;
            case 1:
                view = (View) message.obj;
                ((ProgressBar) view.findViewById(R.id.id_pb_update_url)).setVisibility(View.INVISIBLE);
                view.setEnabled(true);
                // Each registered grid adapter gets setHideItem(-1), and one warning line is
                // logged per adapter. An empty list skips both.
                for (int i = 0; i < CyberMainMenuUtil.mAllMenuAdapterList.size(); i++) {
                    gridAdapter = CyberMainMenuUtil.mAllMenuAdapterList.get(i);
                    gridAdapter.setHideItem(-1);
                    LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", "==========>刷新主界面的gridview了");
                }
                break;
        }
    }
}
