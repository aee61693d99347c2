/*
 * Handles download results from MenuDownloadCallback2 for the insurance menu, on the looper of the
 * thread that creates it, with the clicked item view in obj. Both cases hide that item's bar and
 * re-enable the item. Failure shows the new badge again, and success calls setHideItem(-1) on
 * every adapter in CyberMainMenuUtil's shared list.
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
 * 保险菜单 UI处理handler
 */
class MenuUpdateHandler extends Handler
{
    final InsuranceMenuActivity menuActivity;

    MenuUpdateHandler(InsuranceMenuActivity insuranceMenuActivity)
    {
        super();
        menuActivity = insuranceMenuActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // activity.progressBar is hidden only when it is msg.obj's item bar. The click
        // listener assigns it before the download starts.
        if (msg.obj instanceof View
                && ((View) msg.obj).findViewById(R.id.id_pb_update_url) == menuActivity.progressBar) {
            menuActivity.progressBar.setVisibility(View.GONE);
        }
        switch (msg.what)
        {
        // 更新失败
            case 0:
                // The cast relies on obj being the clicked view, which is what the callback sets.
                View failLay = (View) msg.obj;
                ProgressBar pb_update_url2 = (ProgressBar) failLay
                        .findViewById(R.id.id_pb_update_url);
                TextView isnew = (TextView) failLay
                        .findViewById(R.id.id_tv_show_menu_isnew);
                // Failure leaves the element flagged, so the badge returns and a later tap starts
                // a new download.
                isnew.setVisibility(View.VISIBLE);
                pb_update_url2.setVisibility(View.INVISIBLE);
                failLay.setEnabled(true);
                break;
            case 1: // 更新完成
                View updateLay = (View) msg.obj;
                // The badge stays invisible here, as set by the click, because success cleared the
                // update flag.
                updateLay.setEnabled(true);
                ProgressBar pb_update_url1 = (ProgressBar) updateLay
                        .findViewById(R.id.id_pb_update_url);
                pb_update_url1.setVisibility(View.INVISIBLE);

                // Each adapter logs once; with an empty list nothing happens.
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
