/*
 * Each child element queued for the balance-pack item gets its own instance. On success it passes
 * the clicked view, the parent menu element and that child to the activity's onMenuUpdated, which
 * identifies which of the queued downloads finished.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

/**
 * 更新余额包成功后的回调接口
 */
class FinanceDownloadSuccessListener implements MenuDownloadTask.onSuccessListener {

    final FinanceMenuClickListener listener;

    private final View view;

    private final Element parentElement;

    private final Element elementChild;

    FinanceDownloadSuccessListener(FinanceMenuClickListener financeMenuClickListener,
            View v, Element element, Element elementChild) {

        this.listener = financeMenuClickListener;
        this.view = v;
        this.parentElement = element;
        this.elementChild = elementChild;
    }

    @Override
    public void onDownloadSuccess() {
        listener.adapter.activity.onMenuUpdated(view, parentElement, elementChild);

    }

}
