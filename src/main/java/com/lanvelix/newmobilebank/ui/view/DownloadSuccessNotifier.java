/*
 * When a menu download finishes, waits, then posts a message with code 1, the item view and the
 * menu title to the grid's handler, and clears the menu's need-update mark.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

class DownloadSuccessNotifier implements MenuDownloadTask.onSuccessListener
{

    final CyberPagerMenuGridView gridView;
    private final Element menuElement;
    private final View itemView;

    DownloadSuccessNotifier(CyberPagerMenuGridView owner, 
            Element element, View view)
    {
        super();
        gridView = owner;
        menuElement = element;
        itemView = view;
    }

    @Override
    public void onDownloadSuccess()
    {
        // Blocks the calling thread for 500 ms before the message is built and sent.
        SystemClock.sleep(500);
        Bundle bundle = new Bundle();
        bundle.putString("menu_name", menuElement.attributeValue("title"));
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = itemView;
        msg.setData(bundle);
        gridView.handler.sendMessage(msg);
        // Runs after the message is queued, so the handler may process the message before the
        // update status is removed.
        Util.removeMenuNeedUpdateStatus(menuElement);
        LoggerUtil.warn("下载成功了=================>", "下载成功了");
    }
}
