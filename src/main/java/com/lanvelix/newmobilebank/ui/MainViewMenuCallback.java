/*
 * Passes menu events from the main view on to MainActivity. Each add or delete first changes the
 * activity's menu elements and then calls CyberMainMenuUtil.writeMenuXml, so the stored menu
 * follows the one on screen. Refresh events only rebuild or restyle the view and write nothing.
 * Paging is handed to a PagerScrollTask on BackgroundRunner, which moves the shared pager offsets
 * held in CyberMainMenuUtil and LoopViewPager.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.common.util.BackgroundRunner;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.callback.MainViewMenuListener;

import java.util.List;

import org.dom4j.Element;

class MainViewMenuCallback implements MainViewMenuListener {
    final MainActivity activity;

    MainViewMenuCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddMenu(Element element) {
        // A null element is ignored and nothing is written.
        if(element != null) {
            LoggerUtil.warn("增加菜单", "需要增加的菜单name为：" + element.attributeValue("title"));
            this.activity.insertMenuElement(element);
            CyberMainMenuUtil.writeMenuXml();
        }

    }

    @Override
    public void onAddAddMenu(Element element) {
        if(element != null) {
            this.activity.addMenuElement(element);
            CyberMainMenuUtil.writeMenuXml();
        }

    }

    @Override
    public void onAddMenuList(List<Element> elements) {
        LoggerUtil.warn("增加菜单List", "需要增加的菜单List");
        this.activity.addMenuElements(elements);
        CyberMainMenuUtil.writeMenuXml();
    }

    @Override
    public void onDeleteMenu(int index) {
        LoggerUtil.warn("删除菜单", "需要删除的菜单索引为：" + index);
        this.activity.deleteMenuElementAt(index);
        CyberMainMenuUtil.writeMenuXml();
    }

    @Override
    public void onDeleteMenu(Element element) {
        LoggerUtil.warn("删除菜单", "删除菜单");
        this.activity.deleteMenuElement(element);
        CyberMainMenuUtil.writeMenuXml();
    }

    @Override
    public void refreshMainView() {
        LoggerUtil.warn("刷新主界面", "刷新主界面");
        this.activity.rebuildMenu();
    }

    @Override
    public void refreshMainViewLongClick() {
        LoggerUtil.warn("长按刷新主界面", "长按刷新主界面");
        this.activity.updateEditButtons();
        this.activity.removeLastMenuElement();
    }

    @Override
    public void refreshMainTagInChangePager() {
        this.activity.updateTagIcons();
    }

    @Override
    public void dragViewPager() {
        LoggerUtil.warn("滑动界面", "滑动viewpager界面");
        // The scroll step runs through BackgroundRunner; PagerScrollTask changes only static pager
        // fields and does not touch the activity.
        BackgroundRunner.execute(new PagerScrollTask(this));
    }

    @Override
    public void gotoRecommendActivity() {
        LoggerUtil.warn("跳转界面", "跳转至应用推荐页面");
        // Only leaves edit mode, and only when CyberMainMenuUtil.isEditMenuState is set; no
        // activity is started here.
        if(CyberMainMenuUtil.isEditMenuState) {
            this.activity.finishEditMenu();
        }

    }
}
