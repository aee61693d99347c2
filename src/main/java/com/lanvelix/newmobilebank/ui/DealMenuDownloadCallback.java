/*
 * Callback for deal menu template updates. It posts results to the activity's handler with the
 * item view from the task. Success, unless the first URL part is "native", clears the element's
 * update mark, rewrites the menu XML and posts what 1. Failure posts what 0 and logs a warning,
 * which lets the handler re-enable the item.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;

/**
 * 下载回调：处理下载成功/失败。
 */
class DealMenuDownloadCallback implements TemplateUpdater.UpdateListener {
	final DealMenuDownloadTask task;
	private final String[] urlParts;
	private final Element currentElement;

	DealMenuDownloadCallback(DealMenuDownloadTask task, String[] urlParts, Element element) {
		this.task = task;
		this.urlParts = urlParts;
		this.currentElement = element;
	}

	@Override
	public void onStart() {
		// 空实现
	}

	@Override
	public void onProgress(int progress) {
		// 空实现
	}

	@Override
	public void onSuccess() {
		// An empty array or a first part of "native" skips persistence and messaging.
		if (urlParts.length >= 1 && !"native".equals(urlParts[0])) {
			Util.removeMenuNeedUpdateStatus(currentElement);
			CyberMainMenuUtil.writeMenuXml();
			Message message = Message.obtain();
			message.obj = task.view;
			message.what = 1;
			task.parent.adapter.activity.handler.sendMessage(message);
		}
	}

	@Override
	public void onFailed(int errorCode) {
		Message message = Message.obtain();
		message.obj = task.view;
		message.what = 0;
		// The handler's what 0 path shows the new label again and re-enables the view.
		task.parent.adapter.activity.handler.sendMessage(message);
		LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
	}
}
