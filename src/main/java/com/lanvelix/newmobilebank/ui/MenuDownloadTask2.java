/*
 * A Runnable queued by MenuItemClickListener on the download pool. It asks TemplateUpdater to
 * check the template named by urlParts[1] against the element's version attribute, and a
 * MenuDownloadCallback reports the result back.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

/**
 * 下载模板的任务类
 *
 */
class MenuDownloadTask2 implements Runnable {
    private final String[] urlParts; // 模板url的各个部分

    final MenuItemClickListener listener;

    private final Element element; // 菜单xml中的元素

    /**
     * Passed on to the callback, which places it in msg.obj so that the handler restores this
     * exact view.
     */
    View itemView;

    /**
     * 下载模板的构造方法
     * @param urlParts -- 模板url的各个部分
     * @param element -- 菜单xml中的元素
     * @param itemView -- 菜单view
     */
    MenuDownloadTask2(MenuItemClickListener listener, View itemView, String[] urlParts, Element element) {
        this.listener = listener;
        this.urlParts = urlParts;
        this.element = element;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        final TemplateUpdater.UpdateListener cbListener = new MenuDownloadCallback(this, urlParts, element);
        // Needs at least two url parts; a url with no '|' splits into one part and throws here.
        String filename = urlParts[1]; // 模板文件包名
        String version = element.attributeValue("version"); // 菜单中保存的版本号
        TemplateUpdater.checkUpdate(filename, version, cbListener);
    }
}
