/*
 * Receives the result of the template update check that MenuUpdateTask starts for one menu item,
 * an XML element carrying url and version attributes. Success and failure both hide the progress
 * dialog and then open the item through Util.clickItemEvent with the owning menu's context, so the
 * item opens whatever the outcome. Only success records the item's version for its url in
 * BusinessConfig.
 */
package com.lanvelix.newmobilebank.ui.view;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

/**
 * @ClassName: MenuUpdateCallback.
 * @Description: 检查更新
 */
class MenuUpdateCallback implements TemplateUpdater.UpdateListener
{
    /** 菜单项 */
    private final Element item;

    /** 任务 */
    private final MenuUpdateTask task;

    /**
     * @param task
     * @param item
     */
    MenuUpdateCallback(MenuUpdateTask task, Element item)
    {
        super();
        this.task = task;
        this.item = item;
    }

    /**
     * 开始更新
     */
    @Override
    public void onStart()
    {

    }

    /**
     * 更新完成
     */
    @Override
    public void onSuccess()
    {
        ProgressDialogCreater.hideProgressDialog();
        // The version is stored before the item is opened, and only on this success path.
        BusinessConfig.setVersion(item.attributeValue("url"),
                item.attributeValue("version"));
        // The context is reached through the task's outer menu view.
        Util.clickItemEvent(task.outer.context, item);
        LoggerUtil.warn("菜单更新", "onSuccess");
    }

    /**
     * 更新进度
     */
    @Override
    public void onProgress(int percent)
    {

    }

    /**
     * 更新失败
     */
    @Override
    public void onFailed(int error)
    {
        ProgressDialogCreater.hideProgressDialog();
        // A failed update still opens the item; the error code is only logged.
        Util.clickItemEvent(task.outer.context, item);
        LoggerUtil.warn("菜单更新", "onFailed:" + error);
    }
}
