/*
 * Starts a template update check for url, passing the element's version attribute as the current
 * version. The result goes to a ScannerDownloadCallback that carries the url/param JSON.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;
import org.json.JSONObject;

class ScannerDownloadTask implements Runnable {
    private final Element element;
    private final String url;
    /**
     * Package-visible so that ScannerDownloadCallback can reach listener.activity and its handler.
     */
    final ScannerDownloadClickListener listener;
    private final JSONObject params;
    
    ScannerDownloadTask(ScannerDownloadClickListener scannerDownloadClickListener, String url, Element element, JSONObject data) {
        this.listener = scannerDownloadClickListener;
        this.url = url;
        this.element = element;
        this.params = data;
    }
    
    @Override
    public void run() {
        TemplateUpdater.checkUpdate(url,element.attributeValue("version"),
                new ScannerDownloadCallback(this,params));
    }
}
