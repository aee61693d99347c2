/*
 * Relays a credit menu template update result to the activity's handler with the tapped item view
 * as msg.obj. Success clears the element's update mark, persists the menu XML and sends what 1.
 * Failure sends what 0 and logs a warning. The handler depends on that pairing of what values and
 * the view.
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
class CreditMenuDownloadCallback implements TemplateUpdater.UpdateListener {
	final CreditMenuDownloadTask task;
	private final String[] urlParts;
	private final Element currentElement;

	CreditMenuDownloadCallback(CreditMenuDownloadTask task, String[] urlParts, Element element) {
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
		// A "native" first URL part makes success a no-op, so the handler gets no message.
		if (urlParts.length >= 1 && !"native".equals(urlParts[0])) {
			Util.removeMenuNeedUpdateStatus(currentElement);
			CyberMainMenuUtil.writeMenuXml();
			Message message = Message.obtain();
			message.obj = task.view;
			message.what = 1;
			// The chain task, listener, adapter and activity leads to the handler that re-enables
			// the item.
			task.parent.adapter.activity.handler.sendMessage(message);
		}
	}

	@Override
	public void onFailed(int errorCode) {
		Message message = Message.obtain();
		message.obj = task.view;
		message.what = 0;
		task.parent.adapter.activity.handler.sendMessage(message);
		LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
	}
}
