/*
 * Reports a template update result for a task that holds the menu element and item view. A
 * successful non-native update clears the element's update mark, rewrites the menu XML and sends
 * what 1. A failure sends what 0 and logs. Messages go to the handler reached through the task's
 * owner chain.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

/**
 * 更新回调：处理下载结果（成功/失败）。
 */
class ChargeMenuUpdateCallback implements TemplateUpdater.UpdateListener {
	final MenuDownloadTask4 task;
	private final String[] urlParts;

	ChargeMenuUpdateCallback(MenuDownloadTask4 task, String[] urlParts) {
		this.task = task;
		this.urlParts = urlParts;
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
		// Both the length guard and the "native" check must pass. Otherwise success sends nothing.
		if (urlParts.length >= 1 && !"native".equals(urlParts[0])) {
			Util.removeMenuNeedUpdateStatus(task.currentElement);
			CyberMainMenuUtil.writeMenuXml();
			Message message = Message.obtain();
			message.obj = task.view;
			message.what = 1;
			task.owner.owner.activity.handler.sendMessage(message);
		}
	}

	@Override
	public void onFailed(int errorCode) {
		Message message = Message.obtain();
		message.obj = task.view;
		message.what = 0;
		task.owner.owner.activity.handler.sendMessage(message);
		LoggerUtil.warn("CBTemplateManager.updateTemplate", "==========>下载失败");
	}
}
