/*
 * Forwards a failed menu download to the grid's onDownloadFailed, passing back the menu element
 * and item view captured when the listener was created.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

class DownloadFailedListener implements MenuDownloadTask.onFailedListener
{
    final CyberPagerMenuGridView gridView;
    /**
     * Captured at construction so the callback knows which menu failed.
     */
    private final Element menuElement;
    private final View itemView;

    DownloadFailedListener(CyberPagerMenuGridView owner,
            Element element, View view)
    {
        super();
        gridView = owner;
        menuElement = element;
        itemView = view;
    }

    @Override
    public void onDownloadFailed()
    {
        gridView.onDownloadFailed(menuElement, itemView);
    }
}
