/*
 * Runnable that starts a template update check for one menu item. It passes the item's url and
 * version attributes to TemplateUpdater.checkUpdate along with a MenuUpdateCallback, which reaches
 * the owning menu view through this task's outer field.
 */
package com.lanvelix.newmobilebank.ui.view;

import org.dom4j.Element;

import com.lanvelix.cbframework.template.TemplateUpdater;

/**
 * @ClassName: MenuUpdateTask.
 * @Description: 检查更新
 */
class MenuUpdateTask implements Runnable
{
    /** 所属菜单 */
    final LeftMenuView outer;

    /** 菜单项 */
    private final Element item;

    /**
     * @param outer
     * @param itemElement
     */
    MenuUpdateTask(LeftMenuView outer, Element itemElement)
    {
        super();
        this.outer = outer;
        item = itemElement;
    }

    /**
     * 检查更新
     */
    @Override
    public void run()
    {
        // dom4j's attributeValue returns null for a missing attribute, so an item without url or
        // version passes null here.
        TemplateUpdater.checkUpdate(item.attributeValue("url"),
                item.attributeValue("version"), new MenuUpdateCallback(this, item));
    }
}
