/*
 * Receives the result of a TemplateUpdater check started by InvestmentDownloadTask. It reports the
 * result to the investment activity's handler as a Message whose obj is the clicked item view:
 * what 1 after success and what 0 after failure.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

class InvestmentDownloadCallback implements TemplateUpdater.UpdateListener
{
    final InvestmentDownloadTask task;
    private final String[] urlParts;
    private final Element menuElement;

    InvestmentDownloadCallback(InvestmentDownloadTask task, String[] urlParts,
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
        // When the url's first '|' part is "native", success posts nothing and the element's
        // update flag stays set.
        if (urlParts.length >= 1 && !"native".equals(urlParts[0]))
        {
            // The flag is cleared before writeMenuXml runs, so the written menu carries the
            // cleared state.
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
        // Posted for every error code, since errorCode is not read; the handler then re-enables
        // the item so it can be tried again.
        Message message = Message.obtain();
        message.obj = task.clickedView;
        message.what = 0; // 更新失败
        task.parent.owner.activity.handler.sendMessage(message);
        LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
    }
}
