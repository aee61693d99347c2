/*
 * Runnable that asks TemplateUpdater to check and update one template page described by a dom4j
 * menu element. It passes the url segment after the '|' and the version attribute, then forwards
 * the updater's start, success and failure events to whichever of three optional listeners were
 * supplied. Progress events are ignored, and failures are logged with the element id and error
 * code before the failure listener runs.
 */
package com.lanvelix.newmobilebank.common.util.callback;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.dom4j.Element;

/**
 * 目的：用于下载风格页面的线程
 * 
 */
public class MenuDownloadTask implements Runnable
{
    public Element mElement;

    public View viewInThread;

    public onSuccessListener mSuccessListener;

    public onStartListener mStartListener;

    public onFailedListener mFailedListener;

    /**
     * 
     * 目的：初始化
     * 
     * @param ele
     * @param v
     * @param startListener
     * @param successListener
     * @param failedListener
     */
    public MenuDownloadTask(Element ele, View v, onStartListener startListener,
        onSuccessListener successListener, onFailedListener failedListener)
    {
        this.viewInThread = v;
        this.mElement = ele;
        this.mSuccessListener = successListener;
        this.mStartListener = startListener;
        this.mFailedListener = failedListener;
    }

    /**
     * The url attribute must be present and contain a '|', or the split or index throws before any
     * listener runs; for "a|b" the part passed on is "b".
     */
    @Override
    public void run()
    {
        // 根据url中"|"后的部分和版本号更新风格页面
        TemplateUpdater.checkUpdate(mElement.attributeValue("url").trim().split("\\|")[1],
            mElement.attributeValue("version"), new TemplateUpdater.UpdateListener()
            {
                @Override
                public void onSuccess()
                {
                    // Each listener may be null, so every callback checks before forwarding.
                    if (null != mSuccessListener)
                    {
                        mSuccessListener.onDownloadSuccess();
                    }
                }

                @Override
                public void onStart()
                {
                    if (null != mStartListener)
                    {
                        mStartListener.onDownloadStart();
                    }
                }

                // Progress is dropped; callers only hear start, success and failure.
                @Override
                public void onProgress(int progress)
                {
                }

                @Override
                public void onFailed(int error_code)
                {
                    // The log runs before the failure listener, so the element id and error code
                    // are recorded even when no listener is set.
                    LoggerUtil.warn("BalPackSignUpdate===========>", "更新失败的element"
                        + mElement.attributeValue("id") + ",错误码：" + error_code);

                    if (null != mFailedListener)
                    {
                        mFailedListener.onDownloadFailed();
                    }
                }
            });
    }

    /**
     * 目的：接口，用于下载风格成功
     * 
     */
    public interface onSuccessListener
    {
        public abstract void onDownloadSuccess();
    }

    /**
     * 
     * 目的：用于开始下载风格
     * 
     */
    public interface onStartListener
    {
        public abstract void onDownloadStart();
    }

    /**
     * 目的：接口，下载风格页面失败
     * 
     */
    public interface onFailedListener
    {
        public abstract void onDownloadFailed();
    }
}
