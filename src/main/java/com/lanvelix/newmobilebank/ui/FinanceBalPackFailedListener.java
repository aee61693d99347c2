/*
 * On a failed menu download, posts a what-0 message carrying the clicked view to the finance
 * activity's handler. That handler re-enables the item, shows its new tag again, and stops and
 * clears the activity's thread pool.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

class FinanceBalPackFailedListener implements MenuDownloadTask.onFailedListener {

    final FinanceMenuClickListener listener;

    private final View view;

    FinanceBalPackFailedListener(FinanceMenuClickListener listener, View v) {

        this.listener = listener;
        this.view = v;
    }

    @Override
    public void onDownloadFailed() {
        Message msg = Message.obtain();
        msg.obj = view;
        msg.what = 0;

        listener.adapter.activity.handler.sendMessage(msg);
        LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
    }

}
