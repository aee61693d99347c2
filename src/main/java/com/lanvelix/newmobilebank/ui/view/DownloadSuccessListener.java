package com.lanvelix.newmobilebank.ui.view;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

/**
 * Hands a finished download to onMenuDownloadSuccess on the grid, together with the view, menu
 * element and the element being updated. It keeps no state of its own.
 */
class DownloadSuccessListener implements MenuDownloadTask.onSuccessListener
{
    final CyberPagerMenuGridView gridView;
    private final View itemView;
    private final Element menuElement;
    private final Element updateElement;

    DownloadSuccessListener(CyberPagerMenuGridView owner, 
            View view, Element element, Element updateElement)
    {
        super();
        gridView = owner;
        itemView = view;
        menuElement = element;
        this.updateElement = updateElement;
    }

    @Override
    public void onDownloadSuccess()
    {

        gridView.onDownloadSuccess(itemView, menuElement, updateElement);

    }
}
