/*
 * Download listener used by TemplateFetchTask when no local template exists. It matches
 * TemplateDownloadCallback except that the stored record starts with "i" instead of "u".
 */
package com.lanvelix.cbframework.template;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.communication.DownloadListener2;
import com.lanvelix.cbframework.template.TemplateUpdater.OnFinishListener;

class TemplateFetchCallback implements DownloadListener2 {

	final TemplateFetchTask task;

	private final String fileName;
	private final String version;
	private final String url;
	private final OnFinishListener callback;

	TemplateFetchCallback(TemplateFetchTask task, String fileName,
			String version, String url,OnFinishListener callback) {
		this.task = task;

		this.fileName = fileName;
		this.version = version;
		this.url = url;
		this.callback=callback;
	}

	@Override
	public void onData(long total, long now) {

	}

	@Override
	public void onFinish() {
		try {
			String html = TemplateUpdater.readTemplate(fileName,
					version);
			// The url's record gets state "d" and progress "0" even when readTemplate returns its
			// damage text for an unverified file.
			BusinessConfig.setUpdateInfo(url, new String[] {
					"i", "d", "",
					"0" });
			this.callback.onFinish(url, html);

		} catch (Exception e) {
			// Exceptions are printed, and the listener receives loadTemplate's failure text as html.
			e.printStackTrace();
			this.callback.onFinish(url, "页面加载失败!");
		}
	}
}
