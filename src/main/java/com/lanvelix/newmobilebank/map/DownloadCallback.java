/*
 * Receives the outcome of the template update started by DownloadRunnable. On both success and
 * failure it hides the progress dialog and passes the element to Util.clickItemEvent with the
 * runnable's activity.
 */
package com.lanvelix.newmobilebank.map;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

class DownloadCallback implements TemplateUpdater.UpdateListener {
	private final Element element;
	final DownloadRunnable task;

	DownloadCallback(DownloadRunnable task, Element element) {
		this.task = task;
		this.element = element;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onSuccess() {
		ProgressDialogCreater.hideProgressDialog();
		// Only a successful update records the element's version against its url; failure skips
		// this step but still goes on to clickItemEvent.
		BusinessConfig.setVersion(this.element.attributeValue("url"),
				this.element.attributeValue("version"));
		Util.clickItemEvent(this.task.activity, this.element);
	}

	@Override
	public void onFailed(int reason) {
		ProgressDialogCreater.hideProgressDialog();
		Util.clickItemEvent(this.task.activity, this.element);
	}
}
