package com.lanvelix.newmobilebank.ui.view;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;

/**
 * Hands the download start to onMenuDownloadStart on the grid, together with the view, menu
 * element and the element being updated. It keeps no state beyond these references.
 */
class DownloadStartListener implements MenuDownloadTask.onStartListener
{
    final CyberPagerMenuGridView gridView;
    private final View downloadView;
    private final Element menuElement;
    private final Element updateElement;

    DownloadStartListener(CyberPagerMenuGridView owner, 
            View view, Element element, Element updateElement)
    {
        super();
        gridView = owner;
        downloadView = view;
        menuElement = element;
        this.updateElement = updateElement;
    }

    @Override
    public void onDownloadStart()
    {

        gridView.onDownloadStart(downloadView, menuElement, updateElement);

    }
}
