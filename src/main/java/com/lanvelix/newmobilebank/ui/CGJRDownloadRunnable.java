/*
 * Runs on the download pool and starts the template update check for one menu element, with a
 * CGJRDownloadCallback to report the outcome.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

class CGJRDownloadRunnable implements Runnable {
    private final String[] urlParts;
    private final Element element;
    View itemView;
    final CGJRMenuClickListener parent;

    CGJRDownloadRunnable(CGJRMenuClickListener listener, View view, String[] urlParts, Element element) {
        this.parent = listener;
        this.urlParts = urlParts;
        this.element = element;
        this.itemView = view;
    }

    @Override
    public void run() {
        // urlParts[1] needs a url with at least one '|'. For "web|pkg" it passes "pkg" with the
        // element's version attribute.
        TemplateUpdater.checkUpdate(this.urlParts[1], this.element.attributeValue("version"), new CGJRDownloadCallback(this, this.urlParts, this.element));
    }
}
