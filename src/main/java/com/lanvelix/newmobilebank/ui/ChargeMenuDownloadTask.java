/*
 * Runnable for the download pool that asks TemplateUpdater to check one menu element's template
 * and reports through a new ChargeMenuDownloadCallback.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

/**
 * 下载任务：异步下载模板资源。
 */
class ChargeMenuDownloadTask implements Runnable {
	private final String[] urlParts;
	private final Element currentElement;
	final ChargeMenuItemClickListener owner;
	View view;

	ChargeMenuDownloadTask(ChargeMenuItemClickListener owner, View view, String[] urlParts, Element element) {
		this.owner = owner;
		this.urlParts = urlParts;
		this.currentElement = element;
		this.view = view;
	}

	@Override
	public void run() {
		// Needs at least two URL parts. The second part and the element's version attribute are
		// the arguments.
		TemplateUpdater.checkUpdate(urlParts[1], currentElement.attributeValue("version"),
				new ChargeMenuDownloadCallback(this, urlParts, currentElement));
	}
}
