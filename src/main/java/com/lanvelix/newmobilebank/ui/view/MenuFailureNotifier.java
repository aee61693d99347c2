/*
 * When a menu download fails, posts a message with code 2, the menu view and the menu title to the
 * grid's handler after a pause.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

class MenuFailureNotifier implements MenuDownloadTask.onFailedListener
{
    final CyberPagerMenuGridView gridView;
    private final Element menuElement;
    private final View menuView;

    MenuFailureNotifier(CyberPagerMenuGridView owner, Element element, 
            View view)
    {
        super();
        gridView = owner;
        menuElement = element;
        menuView = view;
    }

    @Override
    public void onDownloadFailed()
    {
        LoggerUtil.warn("下载失败了================>", "下载失败了");
        Bundle bundle = new Bundle();
        bundle.putString("menu_name", menuElement.attributeValue("title"));
        // Blocks the calling thread for one second; the title was already read into the bundle
        // before the pause.
        SystemClock.sleep(1000);
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = menuView;
        msg.setData(bundle);
        // Code 2 lets the handler tell a failure apart from a start (0) and a success (1).
        gridView.handler.sendMessage(msg);
    }
}
