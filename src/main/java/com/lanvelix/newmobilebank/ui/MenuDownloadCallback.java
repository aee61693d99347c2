/*
 * Receives the template update result for one menu item and reports it to the FundActivity handler
 * reached through task.listener.host.activity. On success for a non-native url, it clears the
 * element's need-update mark, saves the menu XML and sends what 1. On failure it sends what 0.
 * Both messages carry the task's item view in msg.obj, and start and progress events are ignored.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

/**
 * 模板下载结果回调，把结果发给页面的handler
 */
class MenuDownloadCallback implements TemplateUpdater.UpdateListener {
    final MenuDownloadTask2 task;

    private final String[] urlParts;

    private final Element element;

    MenuDownloadCallback(MenuDownloadTask2 task, String[] urlParts, Element element) {
        this.task = task;
        this.urlParts = urlParts;
        this.element = element;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int downloadPercent) {
    }

    @Override
    public void onSuccess() {
        // When the url has no parts or its first part is native, no message is sent, so
        // FundUpdateHandler does not restore the item's view.
        if (urlParts.length < 1 || "native".equals(urlParts[0])) {
            // url为空或为native菜单时不处理
            return;
        } else {
            // 下载成功，去掉菜单的需更新标记并写回菜单xml
            Util.removeMenuNeedUpdateStatus(element);
            CyberMainMenuUtil.writeMenuXml();
            // 刷新主页面
            Message msg = Message.obtain();
            msg.obj = task.itemView;
            msg.what = 1;
            task.listener.host.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailed(int errorCode) {
        Message msg = Message.obtain();
        msg.obj = task.itemView;
        msg.what = 0;
        task.listener.host.activity.handler.sendMessage(msg);
        LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
    }
}
