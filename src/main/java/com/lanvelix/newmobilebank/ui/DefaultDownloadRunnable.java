/*
 * Runs on the download pool and starts the template update check for one menu element, passing its
 * version attribute and a DefaultDownloadCallback.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

class DefaultDownloadRunnable implements Runnable {
    private final String[] urlParts;
    private final Element element;
    View itemView;
    final DefaultMenuClickListener parent;

    DefaultDownloadRunnable(DefaultMenuClickListener defaultMenuClickListener, View view, String[] urlParts, Element element) {
        this.parent = defaultMenuClickListener;
        this.urlParts = urlParts;
        this.element = element;
        this.itemView = view;
    }

    @Override
    public void run() {
        // For a url of "web|pkg", "pkg" is passed. A url with fewer than two parts makes run
        // throw.
        TemplateUpdater.checkUpdate(this.urlParts[1], this.element.attributeValue("version"), new DefaultDownloadCallback(this, this.urlParts, this.element));
    }
}
