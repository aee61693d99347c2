/*
 * Sends the outcome of a TemplateUpdater check begun by MenuDownloadTask3 to the activity handler
 * reached through the listener's adapter. The Message holds the clicked view in obj: what 1 for
 * success and what 0 for failure.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

class MenuDownloadCallback2 implements TemplateUpdater.UpdateListener
{
    final MenuDownloadTask3 task;
    private final String[] urlParts;
    private final Element menuElement;

    MenuDownloadCallback2(MenuDownloadTask3 task, String[] urlParts,
            Element menuElement)
    {
        this.task = task;
        this.urlParts = urlParts;
        this.menuElement = menuElement;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onProgress(int progress)
    {
    }

    @Override
    public void onSuccess()
    {
        // A "native" first url part makes success do nothing: no message is sent and the flag
        // stays.
        if (urlParts.length >= 1 && !"native".equals(urlParts[0]))
        {
            // The flag is removed before writeMenuXml, so the written menu reflects the change.
            Util.removeMenuNeedUpdateStatus(menuElement);
            CyberMainMenuUtil.writeMenuXml();
            Message message = Message.obtain();
            message.obj = task.clickedView;
            message.what = 1; // 更新完成
            task.parent.owner.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onFailed(int errorCode)
    {
        // The same what 0 message is posted whatever errorCode holds.
        Message message = Message.obtain();
        message.obj = task.clickedView;
        message.what = 0; // 更新失败
        task.parent.owner.activity.handler.sendMessage(message);
        LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
    }
}
