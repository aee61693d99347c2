/*
 * Asks TemplateUpdater to check url part 1 against the menu element's version attribute. Results
 * go to a TemplateDownloadCallback that reads this runnable's view and listener.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

class MenuDownloadRunnable implements Runnable {

    final DrawMoneyNoCardMenuClickListener listener;

    private final String[] split;

    private final Element element;

    View view;

    MenuDownloadRunnable(DrawMoneyNoCardMenuClickListener drawMoneyNoCardMenuClickListener,
            View view, String[] split, Element element) {
        this.listener = drawMoneyNoCardMenuClickListener;
        this.split = split;
        this.element = element;
        this.view = view;
    }

    @Override
    public void run() {

        TemplateUpdater
                .checkUpdate(
                        split[1],
                        element.attributeValue("version"),
                        new TemplateDownloadCallback(this, split, element));
    }

}
