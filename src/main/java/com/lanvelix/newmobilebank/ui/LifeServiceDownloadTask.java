/*
 * Background job from LifeServiceItemClickListener; it starts one TemplateUpdater check for the
 * item and routes the result through a LifeServiceDownloadCallback.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

/**
 * 生活服务menu item更新任务
 */
class LifeServiceDownloadTask implements Runnable {
	final LifeServiceItemClickListener parent;
	private final String[] urlParts;
	private final Element menuElement;
	View clickedView;

	LifeServiceDownloadTask(LifeServiceItemClickListener listener, View v, String[] urlParts,
			Element menuElement) {
		this.parent = listener;
		this.urlParts = urlParts;
		this.menuElement = menuElement;
		this.clickedView = v;
	}

	@Override
	public void run() {
		// Index 1 of the split url is read, so the url needs at least one '|'.
		TemplateUpdater.checkUpdate(urlParts[1],
				menuElement.attributeValue("version"),
				new LifeServiceDownloadCallback(this, urlParts, menuElement));
	}
}
