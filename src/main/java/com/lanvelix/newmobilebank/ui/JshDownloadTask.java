/*
 * Queued on the download pool by JshItemClickListener; run starts one TemplateUpdater check and
 * passes a JshDownloadCallback that reaches back through this task.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

/**
 * Jsh menu item更新任务
 */
class JshDownloadTask implements Runnable {
	final JshItemClickListener parent;
	private final String[] urlParts;
	private final Element menuElement;
	View clickedView;

	JshDownloadTask(JshItemClickListener listener, View v, String[] urlParts,
			Element menuElement) {
		this.parent = listener;
		this.urlParts = urlParts;
		this.menuElement = menuElement;
		this.clickedView = v;
	}

	@Override
	public void run() {
		// At least two '|' parts are needed in the url attribute, since index 1 is read.
		TemplateUpdater.checkUpdate(urlParts[1],
				menuElement.attributeValue("version"),
				new JshDownloadCallback(this, urlParts, menuElement));
	}
}
