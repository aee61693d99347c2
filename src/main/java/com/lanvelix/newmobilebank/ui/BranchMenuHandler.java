/*
 * Runs branch menu UI changes on the handler's thread. 1 refreshes the adapter and 2 shows a
 * notice that closes the page. 4 and 5 show and hide the progress dialog. 6 and 7 enable and
 * disable the list view, which lets the item listener block repeated taps. Code 3 is not handled
 * here.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.garretor.bank.mobile.R;

class BranchMenuHandler extends Handler{

    final BranchMenuActivity activity;

    BranchMenuHandler(BranchMenuActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                // BranchMenuDownloadListener sends this notice both for a download error and for a
                // menu that fails to parse.
                String errorMsg = "更多精彩服务准备中，敬请期待！";
                DialogCenter.showOneButtonDialogWithAlert(activity, errorMsg
                        , R.string.confirm
                        , new BranchMenuCloseListener(this)
                        , false, false);
                break;
            case 4:
                ProgressDialogCreater.showProgressDialog(activity);
                break;
            case 5:
                ProgressDialogCreater.hideProgressDialog();
                break;
            case 6:
                activity.listView.setEnabled(true);
                break;
            case 7:
                activity.listView.setEnabled(false);
                break;
        }
    }
}
