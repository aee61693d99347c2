/*
 * Receives the outcome of a template update check that SafeServiceDownloadTask starts for one
 * dom4j element. On both success and failure it hides the progress dialog and opens the item
 * through Util.clickItemEvent. Start and progress events are ignored.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

class SafeServiceDownloadCallback implements TemplateUpdater.UpdateListener {
    private final Element element;
    private final SafeServiceDownloadTask task;
    
    SafeServiceDownloadCallback(SafeServiceDownloadTask task, Element element) {
        this.task = task;
        this.element = element;
    }
    
    @Override
    public void onProgress(int progress) {
    }
    
    @Override
    public void onStart() {
    }
    
    @Override
    public void onSuccess() {
        ProgressDialogCreater.hideProgressDialog();
        // The version is stored before the item opens. A later SafeServiceDownloadTask for the
        // same url then passes this version to checkUpdate.
        BusinessConfig.setVersion(element.attributeValue("url"), element.attributeValue("version"));
        Util.clickItemEvent(task.activity.context, element);
    }
    
    @Override
    public void onFailed(int errorCode) {
        ProgressDialogCreater.hideProgressDialog();
        // Failure leaves the stored version unchanged, so the next check uses the old version. The
        // item still opens either way.
        Util.clickItemEvent(task.activity.context, element);
    }
}
