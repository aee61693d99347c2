/*
 * Turns the outcome of a menu template update started by CGJRDownloadRunnable into a message for
 * the activity's handler. Success sends what 1 and failure sends what 0, and each carries the
 * clicked item view as obj so the handler can reset that row.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

class CGJRDownloadCallback implements TemplateUpdater.UpdateListener {
    private final String[] urlParts;
    private final Element element;
    final CGJRDownloadRunnable parent;

    CGJRDownloadCallback(CGJRDownloadRunnable runnable, String[] urlParts, Element element) {
        this.parent = runnable;
        this.urlParts = urlParts;
        this.element = element;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        if (this.urlParts.length >= 1 && !"native".equals(this.urlParts[0])) {
            // For a first url part other than "native", the element's need-update mark is cleared
            // and the menu XML is written before the message is sent, so the stored menu no longer
            // asks for this download.
            Util.removeMenuNeedUpdateStatus(this.element);
            CyberMainMenuUtil.writeMenuXml();
            Message message = Message.obtain();
            message.obj = this.parent.itemView;
            message.what = 1;
            this.parent.parent.parent.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onFailed(int i) {
        Message message = Message.obtain();
        message.obj = this.parent.itemView;
        message.what = 0;
        this.parent.parent.parent.activity.handler.sendMessage(message);
        LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
    }

    @Override
    public void onProgress(int i) {
    }
}
