/*
 * Applies the outcome of BranchListLoadTask on the handler's thread. What 1 refreshes the adapter,
 * and 2 shows a one-button notice that closes the page on confirm. 3 shows the shared progress
 * dialog and 4 hides it. Other codes are ignored.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.garretor.bank.mobile.R;

class BranchListHandler extends Handler {

    final BranchListActivity activity;

    BranchListHandler(BranchListActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.adapter.notifyDataSetChanged();
                break;
            case 2:
                // The load task sends this same notice for every failure: a null response, a
                // non-success RETCODE, a parse error or an empty list.
                String errorMsg = "更多精彩服务准备中，敬请期待！";
                DialogCenter.showOneButtonDialogWithAlert(activity, errorMsg
                        , R.string.confirm
                        , new BranchListCloseListener(this)
                        , false, false);
                break;
            case 3:
                ProgressDialogCreater.showProgressDialog(activity);
                break;
            case 4:
                ProgressDialogCreater.hideProgressDialog();
                break;
        }
    }
}
