/*
 * Task queued by loadTemplate to fetch a template that has no local file yet, with
 * TemplateFetchCallback receiving the result.
 */
package com.lanvelix.cbframework.template;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.template.TemplateUpdater.OnFinishListener;

class TemplateFetchTask extends AbstractTask {

	private final String fileName;
	private final String version;
	private final String url;
	private final OnFinishListener callback;

	TemplateFetchTask(String fileName, String version, String url,OnFinishListener callback) {
		super();
		this.fileName = fileName;
		this.version = version;
		this.url = url;
		this.callback=callback;
	}

	public Void notifyStart() {
		try {
			CBCommunicationHelper.downloadResource(fileName, new TemplateFetchCallback(
					this, fileName, version, url,callback));
		} catch (CBException e) {
			// On a start failure only the stack trace is printed, so the listener passed to
			// loadTemplate gets no html.
			e.printStackTrace();
		}
		return null;
	}

	
	@Override
	public Object doTask() {
		return notifyStart();
	}

}
