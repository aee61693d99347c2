/*
 * Signals the start of a menu download by posting a message with code 0 and the item view to the
 * grid's handler.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Message;
import android.view.View;

import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

class DownloadStartNotifier implements MenuDownloadTask.onStartListener
{
    final CyberPagerMenuGridView gridView;
    private final View itemView;

    DownloadStartNotifier(CyberPagerMenuGridView owner, 
            View view)
    {
        super();
        gridView = owner;
        itemView = view;
    }

    @Override
    public void onDownloadStart()
    {
        // Message.obtain takes a message from the shared pool, and the handler tells a start apart
        // by what 0.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = itemView;
        gridView.handler.sendMessage(msg);
    }
}
