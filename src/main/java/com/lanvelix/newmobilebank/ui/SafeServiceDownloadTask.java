/*
 * Starts a template update check for the element's url, passing the version that BusinessConfig
 * currently holds for that url. The outcome goes to a SafeServiceDownloadCallback.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

class SafeServiceDownloadTask implements Runnable {
    private final Element element;
    /**
     * Package-visible so that SafeServiceDownloadCallback can reach activity.context.
     */
    final SafeServiceActivity activity;
    
    SafeServiceDownloadTask(SafeServiceActivity safeServiceActivity, Element element) {
        this.activity = safeServiceActivity;
        this.element = element;
    }
    
    @Override
    public void run() {
        TemplateUpdater.checkUpdate(element.attributeValue("url"),
                BusinessConfig.getVersion(element.attributeValue("url")),
                new SafeServiceDownloadCallback(this,element));
    }
}
