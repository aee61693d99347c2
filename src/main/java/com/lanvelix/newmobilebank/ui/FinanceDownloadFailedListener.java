/*
 * Passes the parent menu element and the clicked view to the activity's sendFailMessage when a
 * child download fails. Every child task started by one tap shares the same parent and view.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

/**
 * 更新余额包失败后的回调接口
 */
class FinanceDownloadFailedListener implements MenuDownloadTask.onFailedListener {

    final FinanceMenuClickListener listener;

    private final Element element;

    private final View view;

    FinanceDownloadFailedListener(FinanceMenuClickListener listener, Element element, View v) {

        this.listener = listener;
        this.element = element;
        this.view = v;
    }

    @Override
    public void onDownloadFailed() {
        listener.adapter.activity.sendFailMessage(element, view);

    }

}
