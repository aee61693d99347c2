/*
 * On a successful finance menu download, clears the item's need-update flag, saves the menu XML
 * and posts a what-1 message with the clicked view to the finance activity's handler. That handler
 * re-enables the view and resets the menu grids.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

class FinanceBalPackSuccessListener implements MenuDownloadTask.onSuccessListener {

    final FinanceMenuClickListener listener;

    private final Element element;

    private final String[] urlParts;

    private final View view;

    FinanceBalPackSuccessListener(FinanceMenuClickListener financeMenuClickListener,
            Element element, String[] urlParts, View v) {

        this.listener = financeMenuClickListener;
        this.element = element;
        this.urlParts = urlParts;
        this.view = v;
    }

    @Override
    public void onDownloadSuccess() {
        LoggerUtil.warn("BalPackSignUpdate===========>", "更新成功的element"
                + element.attributeValue("id"));
        // An empty urlParts or a "native" target returns before the flag is cleared and before any
        // message is sent.
        if (urlParts.length < 1) {
            return;
        }
        if ("native".equals(urlParts[0])) {
            return;
        }

        // The update status is removed before writeMenuXml runs, so the menu XML is written after
        // this item's flag has changed.
        Util.removeMenuNeedUpdateStatus(element);
        CyberMainMenuUtil.writeMenuXml();

        // Message.obtain takes a message from the global pool; what 1 selects the success branch
        // of FinanceInvestmentHandler.
        Message msg = Message.obtain();
        msg.obj = view;
        msg.what = 1;

        listener.adapter.activity.handler.sendMessage(msg);

    }

}
