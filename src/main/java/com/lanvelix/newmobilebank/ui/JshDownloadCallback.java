/*
 * Reports the outcome of a TemplateUpdater check started by JshDownloadTask to the Jsh activity's
 * handler. It sends a Message whose obj is the clicked item view: what 1 after success and what 0
 * after failure.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

class JshDownloadCallback implements TemplateUpdater.UpdateListener
{
    final JshDownloadTask task;
    private final String[] urlParts;
    private final Element menuElement;

    JshDownloadCallback(JshDownloadTask task, String[] urlParts,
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
        // If the url's first '|' part is "native", no message goes out and the update flag is
        // kept.
        if (urlParts.length >= 1 && !"native".equals(urlParts[0]))
        {
            // The element's flag is cleared first, so writeMenuXml saves the menu without it.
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
        // errorCode is not read, so every failure is reported the same way.
        Message message = Message.obtain();
        message.obj = task.clickedView;
        message.what = 0; // 更新失败
        task.parent.owner.activity.handler.sendMessage(message);
        LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
    }
}
