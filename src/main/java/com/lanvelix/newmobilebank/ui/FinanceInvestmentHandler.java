/*
 * Handler-side end of the finance menu downloads, keyed by msg.what with the clicked item view in
 * obj. What 0 marks a failed download, and 1 and 2 are completions; what 2 also logs the size of
 * activity.elements. Every branch re-enables the item and hides its progress bar, and branches 1
 * and 2 call setHideItem(-1) on each registered menu grid adapter. All three set
 * activity.threadPool to null, which FinanceMenuClickListener checks before starting another
 * balance-pack batch, so the next tap can queue a new one.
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

class FinanceInvestmentHandler extends Handler {

    final FinanceAndInvestmentActivity activity;

    FinanceInvestmentHandler(FinanceAndInvestmentActivity financeAndInvestmentActivity) {
        this.activity = financeAndInvestmentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The activity-wide progress bar is hidden only when it is msg.obj's item bar.
        if (msg.obj instanceof View
                && ((View) msg.obj).findViewById(R.id.id_pb_update_url) == activity.progressBar) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // Codes outside 0 to 2 match no case and only get the progress-bar check above.
        switch (msg.what) {
            case 0:
                View view1 = (View) msg.obj;
                ProgressBar pb1 = (ProgressBar) view1.findViewById(R.id.id_pb_update_url);
                TextView tv1 = (TextView) view1.findViewById(R.id.id_tv_show_menu_isnew);
                // Only this branch makes the new-item tag visible again; the completion branches
                // leave it hidden.
                tv1.setVisibility(View.VISIBLE);
                pb1.setVisibility(View.INVISIBLE);
                view1.setEnabled(true);
                // On failure the pool is stopped before its reference is dropped, while the other
                // branches only drop the reference.
                if (activity.threadPool != null) {
                    activity.threadPool.stop();
                }
                activity.threadPool = null;

                break;
            case 1:
                View view = (View) msg.obj;
                view.setEnabled(true);
                ProgressBar pb = (ProgressBar) view.findViewById(R.id.id_pb_update_url);
                pb.setVisibility(View.INVISIBLE);
                //			通知界面刷新gridview
                List<MenuGridAdapter> list = CyberMainMenuUtil.mAllMenuAdapterList;
                for (MenuGridAdapter menuGridAdapter : list) {
                    menuGridAdapter.setHideItem(-1);
                    LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", "==========>刷新主界面的gridview了");
                }
                activity.threadPool = null;
                break;
            case 2:
                LoggerUtil.warn("FinanceAndInvestmentActivity=============>onItemUpdateSuccessed",
                        "needUpdateUrls.size的值：" + activity.elements.size());
                View view2 = (View) msg.obj;
                view2.setEnabled(true);
                ProgressBar pb2 = (ProgressBar) view2.findViewById(R.id.id_pb_update_url);
                pb2.setVisibility(View.INVISIBLE);
                //			通知界面刷新gridview
                List<MenuGridAdapter> list2 = CyberMainMenuUtil.mAllMenuAdapterList;
                for (MenuGridAdapter menuGridAdapter : list2) {
                    menuGridAdapter.setHideItem(-1);
                    LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", "==========>刷新主界面的gridview了");
                }
                activity.threadPool = null;
                break;
        }
    }
}
