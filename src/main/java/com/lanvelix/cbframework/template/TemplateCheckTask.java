/*
 * Background task that starts the download for an update check and hands the shared status array
 * to a TemplateCheckCallback. It then saves the status to BusinessConfig and persists the
 * configuration.
 */
package com.lanvelix.cbframework.template;

import com.lanvelix.cbframework.config.BusinessConfig;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.template.TemplateUpdater.UpdateListener;

class TemplateCheckTask extends AbstractTask {

	private final String fileName;
	private final String[] status;
	private final UpdateListener listener;
	private final String cacheKey;
	private final String version;

	TemplateCheckTask(String fileName, String[] status,
			UpdateListener callback2, String cacheKey,  String version) {
		super();
		this.fileName = fileName;
		this.status = status;
		this.listener = callback2;
		this.cacheKey = cacheKey;
		this.version = version;
	}

	public Void notifyStart() {
		try {
			CBCommunicationHelper.downloadResource(fileName, new TemplateCheckCallback(
					this, cacheKey, listener, status, fileName,  version));
		} catch (CBException e) {
			// The download could not be started, so the update is marked failed and the listener
			// gets code 0 instead of a callback error code.
			status[1] = "f";
			listener.onFailed(0);

			// The status is saved and written in one step, whether the download started or failed.
			CBLogger.t(e);
			
		}

		// 保存状态到内存
		BusinessConfig.setUpdateInfo(cacheKey, status);
		// 一次性写入文件
		BusinessConfig.save();

		return null;
	}

	
	@Override
	public Object doTask() {
		return notifyStart();
	}

}
