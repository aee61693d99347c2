/*
 * Reports a menu template update started by DefaultDownloadRunnable to
 * DefaultSecondMenuListActivity's handler. It sends what 1 on success or what 0 on failure, with
 * the clicked item view as obj, so the handler can reset that row and, on success, refresh the
 * grid adapters.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

class DefaultDownloadCallback implements TemplateUpdater.UpdateListener {
    private final String[] urlParts;
    private final Element element;
    final DefaultDownloadRunnable parent;

    DefaultDownloadCallback(DefaultDownloadRunnable defaultDownloadRunnable, String[] urlParts, Element element) {
        this.parent = defaultDownloadRunnable;
        this.urlParts = urlParts;
        this.element = element;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        if (this.urlParts.length >= 1 && !"native".equals(this.urlParts[0])) {
            // Clearing the need-update mark and writing the menu XML happen before the message.
            // For a "native" first url part both steps are skipped and no message is sent.
            Util.removeMenuNeedUpdateStatus(this.element);
            CyberMainMenuUtil.writeMenuXml();
            Message message = Message.obtain();
            message.obj = this.parent.itemView;
            message.what = 1;
            this.parent.parent.adapter.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onFailed(int i) {
        Message message = Message.obtain();
        message.obj = this.parent.itemView;
        message.what = 0;
        this.parent.parent.adapter.activity.handler.sendMessage(message);
        LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
    }

    @Override
    public void onProgress(int i) {
    }
}
