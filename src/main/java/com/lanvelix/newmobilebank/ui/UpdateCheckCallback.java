/*
 * Handles the result of a template update check that UpdateCheckTask starts for one dom4j element.
 * Success and failure both hide the progress dialog and then open the item through
 * Util.clickItemEvent, so the item opens either way. Only success first records the element's url
 * and version in BusinessConfig. Start and progress events are ignored.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

/**
 * 文件名称 : UpdateCheckCallback.java<br>
 * 模块描述 : 栏目模板更新回调<br>
 * 
 */
class UpdateCheckCallback implements TemplateUpdater.UpdateListener {
        final UpdateCheckTask task;
        private final Element element;

        UpdateCheckCallback(UpdateCheckTask task, Element element) {
                this.task = task;
                this.element = element;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onSuccess() {
                ProgressDialogCreater.hideProgressDialog();
                BusinessConfig.setVersion(element.attributeValue("url"), element.attributeValue("version"));
                Util.clickItemEvent(task.activity.context, element);
        }

        @Override
        public void onFailed(int errorCode) {
                ProgressDialogCreater.hideProgressDialog();
                Util.clickItemEvent(task.activity.context, element);
        }

}
