package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

/**
 * 更新余额包失败后的回调接口
 */
class FinanceDownloadFailedListener implements MenuDownloadTask.onFailedListener {

    final FinanceMenuClickListener listener;

    private final Element element1;

    private final View view;

    FinanceDownloadFailedListener(FinanceMenuClickListener this_, Element element, View v) {

        this.listener = this_;
        this.element1 = element;
        this.view = v;
    }

    @Override
    public void onDownloadFailed() {
        // Only the parent element and view reach the activity; which child failed is not passed
        // on.
        listener.adapter.activity.sendFailMessage(element1, view);

    }

}
