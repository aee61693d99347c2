/*
 * Runnable given to the download pool by CreditMenuItemClickListener. It starts a TemplateUpdater
 * check for one menu element and passes a CreditMenuDownloadCallback.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

/**
 * 下载任务：异步下载模板资源。
 */
class CreditMenuDownloadTask implements Runnable {
	private final String[] urlParts;
	private final Element currentElement;
	final CreditMenuItemClickListener parent;
	/**
	 * Read by the callback as msg.obj.
	 */
	View view;

	CreditMenuDownloadTask(CreditMenuItemClickListener parent, View view, String[] urlParts, Element element) {
		this.parent = parent;
		this.urlParts = urlParts;
		this.currentElement = element;
		this.view = view;
	}

	@Override
	public void run() {
		// urlParts must have at least two entries. Index 1 is passed along with the element's
		// version attribute.
		TemplateUpdater.checkUpdate(urlParts[1], currentElement.attributeValue("version"),
				new CreditMenuDownloadCallback(this, urlParts, currentElement));
	}
}
