/*
 * Runnable queued by MenuItemClickListener2 that starts a TemplateUpdater check for one insurance
 * menu item. Its MenuDownloadCallback2 holds this task to reach the clicked view.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

/**
 * 保险menu item更新任务
 */
class MenuDownloadTask3 implements Runnable
{
    final MenuItemClickListener2 parent;
    private final String[] urlParts;
    private final Element menuElement;
    View clickedView;

    MenuDownloadTask3(MenuItemClickListener2 listener, View v, String[] urlParts,
            Element menuElement)
    {
        this.parent = listener;
        this.urlParts = urlParts;
        this.menuElement = menuElement;
        this.clickedView = v;
    }

    @Override
    public void run()
    {
        // The url must have at least one '|', since index 1 is passed along with the version
        // attribute.
        TemplateUpdater.checkUpdate(urlParts[1],
                menuElement.attributeValue("version"),
                new MenuDownloadCallback2(this, urlParts, menuElement));
    }
}
