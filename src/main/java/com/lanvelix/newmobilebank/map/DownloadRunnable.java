/*
 * Runs a template update check for one dom4j element, passing its url and version attributes to
 * TemplateUpdater along with a DownloadCallback that carries the same element back to the marker
 * activity.
 */
package com.lanvelix.newmobilebank.map;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.dom4j.Element;

class DownloadRunnable implements Runnable {
	private final Element element;
	final BaiduMapMarkerActivity activity;

	DownloadRunnable(BaiduMapMarkerActivity activity, Element element) {
		this.activity = activity;
		this.element = element;
	}

	@Override
	public void run() {
		TemplateUpdater.checkUpdate(this.element.attributeValue("url"),
				this.element.attributeValue("version"), new DownloadCallback(this, this.element));
	}
}
