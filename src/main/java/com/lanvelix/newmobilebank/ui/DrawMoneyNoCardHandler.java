/*
 * Finishes a no-card withdrawal menu item's resource download on the handler side; msg.what 0 is a
 * failure and 1 a success, each with the clicked item view in obj. Both cases re-enable the item
 * and hide its own progress bar. A failure also shows the new-item tag again, while a success
 * calls setHideItem(-1) on each menu grid adapter registered in CyberMainMenuUtil.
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

import java.util.List;

class DrawMoneyNoCardHandler extends Handler {

    final DrawMoneyNoCardActivity activity;

    DrawMoneyNoCardHandler(DrawMoneyNoCardActivity drawMoneyNoCardActivity) {
        this.activity = drawMoneyNoCardActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The activity-wide progress bar is hidden only when it is msg.obj's item bar.
        if (msg.obj instanceof View
                && ((View) msg.obj).findViewById(R.id.id_pb_update_url) == activity.progressBar) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // Codes other than 0 and 1 match no case, so they get only the progress-bar check above.
        // Both cases cast msg.obj to View without a check, so it must be the item view.
        switch (msg.what) {
            case 0:
                View view1 = (View) msg.obj;
                ProgressBar pb1 = (ProgressBar) view1.findViewById(R.id.id_pb_update_url);
                TextView tv1 = (TextView) view1.findViewById(R.id.id_tv_show_menu_isnew);
                tv1.setVisibility(View.VISIBLE);
                pb1.setVisibility(View.INVISIBLE);
                view1.setEnabled(true);
                break;
            case 1:
                View view = (View) msg.obj;
                view.setEnabled(true);
                ProgressBar pb = (ProgressBar) view.findViewById(R.id.id_pb_update_url);
                pb.setVisibility(View.INVISIBLE);
                //			通知界面刷新gridview
                List<MenuGridAdapter> list = CyberMainMenuUtil.mAllMenuAdapterList;
                // mAllMenuAdapterList is a static list on CyberMainMenuUtil, so every adapter
                // registered there is reset, not only this activity's grid.
                for (MenuGridAdapter menuGridAdapter : list) {
                    menuGridAdapter.setHideItem(-1);
                    LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", "==========>刷新主界面的gridview了");
                }
                break;
        }
    }
}
