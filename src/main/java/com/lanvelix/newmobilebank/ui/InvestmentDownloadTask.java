/*
 * Runs on the download pool and starts one TemplateUpdater check for a clicked investment menu
 * item. The results go to an InvestmentDownloadCallback that keeps a reference back to this task.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

/**
 * 投资menu item更新任务
 */
class InvestmentDownloadTask implements Runnable
{
    final InvestmentItemClickListener parent;
    private final String[] urlParts;
    private final Element menuElement;
    View clickedView;

    InvestmentDownloadTask(InvestmentItemClickListener listener, View v,
            String[] urlParts, Element menuElement)
    {
        this.parent = listener;
        this.urlParts = urlParts;
        this.menuElement = menuElement;
        this.clickedView = v;
    }

    @Override
    public void run()
    {
        // Index 1 is the second '|' part of the url attribute, so the url must contain a '|'.
        TemplateUpdater.checkUpdate(urlParts[1],
                menuElement.attributeValue("version"),
                new InvestmentDownloadCallback(this, urlParts, menuElement));
    }
}
