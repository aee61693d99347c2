/*
 * Runs on the download pool after a menu item is tapped for update. It logs the item's url, title
 * and version, then asks TemplateUpdater whether the template at urls[1] is newer than the
 * element's version attribute. The answer goes to a ChargeMenuUpdateCallback that receives this
 * task and the urls.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.dom4j.Element;

class MenuDownloadTask4 implements Runnable {
    private final String[] urls;
    private final Element itemElement;
    View view;
    Element currentElement;
    final MenuItemUpdateListener owner;

    MenuDownloadTask4(MenuItemUpdateListener owner, View view, Element element, String[] urls) {
        this.owner = owner;
        this.itemElement = element;
        this.urls = urls;
        this.view = view;
        this.currentElement = element;
    }

    @Override
    public void run() {
        LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", this.currentElement.attributeValue("url"));
        LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", this.itemElement.attributeValue("title"));
        LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", this.currentElement.attributeValue("version"));
        // urls comes from splitting the url attribute on |, so it must have at least two parts;
        // for "a|b" the check uses b.
        TemplateUpdater.checkUpdate(this.urls[1], this.currentElement.attributeValue("version"), new ChargeMenuUpdateCallback(this, this.urls));
    }
}
