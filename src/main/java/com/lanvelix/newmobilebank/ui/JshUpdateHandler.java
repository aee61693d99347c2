/*
 * Takes the result messages from JshDownloadCallback on the looper of the thread that builds it.
 * Case 0 restores the item after a failed download, so it can be tapped again. Case 1 hides the
 * bar, re-enables the item and calls setHideItem(-1) on every adapter in CyberMainMenuUtil's
 * shared list.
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
 * Jsh菜单 UI处理handler
 */
class JshUpdateHandler extends Handler
{
    final JshActivity activity;

    JshUpdateHandler(JshActivity jshMenuActivity)
    {
        super();
        activity = jshMenuActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The last clicked item's bar is hidden only when it is msg.obj's item bar.
        if (msg.obj instanceof View
                && ((View) msg.obj).findViewById(R.id.id_pb_update_url) == activity.progressBar) {
            activity.progressBar.setVisibility(View.GONE);
        }
        switch (msg.what)
        {
        // 更新失败
            case 0:
                // obj is cast to View in both cases, matching the clickedView the callback sets.
                View failLay = (View) msg.obj;
                ProgressBar pb_update_url2 = (ProgressBar) failLay
                        .findViewById(R.id.id_pb_update_url);
                TextView isnew = (TextView) failLay
                        .findViewById(R.id.id_tv_show_menu_isnew);
                // The new badge returns because the update flag was not cleared on failure.
                isnew.setVisibility(View.VISIBLE);
                pb_update_url2.setVisibility(View.INVISIBLE);
                failLay.setEnabled(true);
                break;
            case 1: // 更新完成
                View updateLay = (View) msg.obj;
                updateLay.setEnabled(true);
                ProgressBar pb_update_url1 = (ProgressBar) updateLay
                        .findViewById(R.id.id_pb_update_url);
                pb_update_url1.setVisibility(View.INVISIBLE);

                // The loop logs once per adapter, so an empty list changes nothing and logs
                // nothing.
                for (MenuGridAdapter adapter : CyberMainMenuUtil.mAllMenuAdapterList)
                {
                    adapter.setHideItem(-1);
                    LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", "==========>刷新主界面的gridview了");
                }

                break;
            default:
                break;
        }
    }
}
