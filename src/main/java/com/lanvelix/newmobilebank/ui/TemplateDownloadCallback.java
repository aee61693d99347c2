/*
 * Relays a no-card withdrawal item's template update outcome to DrawMoneyNoCardActivity's handler,
 * with the clicked view as obj: what 1 on success and what 0 on failure. Start and progress events
 * are ignored.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

class TemplateDownloadCallback implements TemplateUpdater.UpdateListener {

    final MenuDownloadRunnable runnable;

    private final String[] split;

    private final Element element;

    TemplateDownloadCallback(MenuDownloadRunnable menuDownloadRunnable, String[] split,
            Element element) {
        this.runnable = menuDownloadRunnable;
        this.split = split;
        this.element = element;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess() {

        // When split is empty or part 0 is "native", nothing is posted, and neither the flag nor
        // the view's state changes here.
        if (split.length < 1) {
            return;
        }
        if ("native".equals(split[0])) {
            return;
        }
        // The flag is removed and the menu XML written before the message is sent, so the
        // handler's grid reset follows the saved change.
        Util.removeMenuNeedUpdateStatus(element);
        CyberMainMenuUtil.writeMenuXml();

        Message msg = Message.obtain();
        msg.obj = runnable.view;
        msg.what = 1;

        runnable.listener.adapter.activity.handler.sendMessage(msg);

    }

    @Override
    public void onFailed(int failedCode) {

        Message msg = Message.obtain();
        msg.obj = runnable.view;
        msg.what = 0;

        runnable.listener.adapter.activity.handler.sendMessage(msg);
        LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");

    }
}
