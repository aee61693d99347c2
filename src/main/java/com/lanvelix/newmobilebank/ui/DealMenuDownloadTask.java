/*
 * Runnable run on the download pool that starts a TemplateUpdater check for one deal menu element
 * and routes results to DealMenuDownloadCallback.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

/**
 * 下载任务：异步下载模板资源。
 */
class DealMenuDownloadTask implements Runnable {
	private final String[] urlParts;
	private final Element currentElement;
	final DealMenuItemClickListener parent;
	/**
	 * Kept so the callback can send the tapped view to the handler.
	 */
	View view;

	DealMenuDownloadTask(DealMenuItemClickListener parent, View view, String[] urlParts, Element element) {
		this.parent = parent;
		this.urlParts = urlParts;
		this.currentElement = element;
		this.view = view;
	}

	@Override
	public void run() {
		// Index 1 of urlParts is required.
		TemplateUpdater.checkUpdate(urlParts[1], currentElement.attributeValue("version"),
				new DealMenuDownloadCallback(this, urlParts, currentElement));
	}
}
