/*
 * Runnable for the download pool that logs the element's url, title and version, then asks
 * TemplateUpdater to check the template named by urlParts[1]. It passes a
 * FinanceMenuUpdateCallback, which reads the view and updateElement fields from this task.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.dom4j.Element;

/**
 * 更新任务：异步更新模板。
 */
class FinanceMenuUpdateTask implements Runnable {
	private final Element menuElement;
	private final String[] urlParts;
	final FinanceMenuItemClickListener parent;
	View view;
	/**
	 * Starts as the same element as menuElement. The callback clears its update mark on success.
	 */
	Element updateElement;

	FinanceMenuUpdateTask(FinanceMenuItemClickListener parent, View view, Element menuElement, String[] urlParts) {
		this.parent = parent;
		this.menuElement = menuElement;
		this.urlParts = urlParts;
		this.view = view;
		this.updateElement = menuElement;
	}

	@Override
	public void run() {
		LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", updateElement.attributeValue("url"));
		LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", menuElement.attributeValue("title"));
		LoggerUtil.warn("MyAcountMenuListActivity=============>onItemUpdate", updateElement.attributeValue("version"));
		// urlParts must hold at least two parts, and the version attribute comes from
		// updateElement.
		TemplateUpdater.checkUpdate(urlParts[1], updateElement.attributeValue("version"),
				new FinanceMenuUpdateCallback(this, urlParts));
	}
}
