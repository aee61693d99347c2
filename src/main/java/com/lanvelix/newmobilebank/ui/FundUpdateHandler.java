/*
 * Receives menu template download results, which MenuDownloadCallback posts with the tapped item
 * view in msg.obj, and restores that item. For what 0 (failure), it shows the item's is-new label
 * again and hides its bar. For what 1 (success), it hides the bar and calls setHideItem(-1) on
 * every adapter in CyberMainMenuUtil.mAllMenuAdapterList. In both cases it re-enables the item
 * view that MenuItemClickListener disabled.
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
 * 处理菜单模板下载结果
 */
class FundUpdateHandler extends Handler {
    private final FundActivity activity;

    FundUpdateHandler(FundActivity activity) {
        this.activity = activity;
    }

    /**
     * progressBar is the one from the last tapped item. It is hidden only when it is msg.obj's
     * item bar.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof View
                && ((View) msg.obj).findViewById(R.id.id_pb_update_url) == activity.progressBar) {
            activity.progressBar.setVisibility(View.GONE);
        }
        switch (msg.what) {
            case 0:
                // 下载失败
                View itemView = (View) msg.obj;

                ProgressBar pb = (ProgressBar) itemView.findViewById(R.id.id_pb_update_url);
                TextView isTv = (TextView) itemView.findViewById(R.id.id_tv_show_menu_isnew);

                isTv.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the bar's space in the layout, unlike the GONE used above for
                // the activity's current bar.
                pb.setVisibility(View.INVISIBLE);

                // Re-enabling allows a later tap to retry, since MenuItemClickListener ignores
                // taps on a disabled view.
                itemView.setEnabled(true);
                break;
            case 1: // 更新成功
                View itemView3 = (View) msg.obj;
                itemView3.setEnabled(true);
                ProgressBar pb3 = (ProgressBar) itemView3.findViewById(R.id.id_pb_update_url);
                pb3.setVisibility(View.INVISIBLE);
                // Every registered menu grid is refreshed, not only the adapter that owns the
                // tapped item.
                for (MenuGridAdapter menuGridAdapter : CyberMainMenuUtil.mAllMenuAdapterList) {
                    menuGridAdapter.setHideItem(-1);
                    LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", "==========>刷新主界面的gridview了");
                }
                break;
            default:
                break;
        }

    }
}
