/*
 * Starts a template update check for one element's url and version attributes. It passes an
 * UpdateCheckCallback bound to this task, and the callback reaches the activity's context through
 * the task to open the item.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

/**
 * 文件名称 : UpdateCheckTask.java<br>
 * 模块描述 : 栏目模板更新检查任务<br>
 * 
 */
class UpdateCheckTask implements Runnable {
        final ServiceHelperActivity activity;
        private final Element element;

        UpdateCheckTask(ServiceHelperActivity activity, Element element) {
                this.activity = activity;
                this.element = element;
        }

        @Override
        public void run() {
                TemplateUpdater.checkUpdate(element.attributeValue("url"), element.attributeValue("version"),
                                new UpdateCheckCallback(this, element));
        }

}
