/*
 * Forwards a finance menu template update result to the activity's handler. Success with a first
 * URL part other than "native" clears the update mark of the task's updateElement, persists the
 * menu XML and posts what 1. Failure posts what 0 and logs. Both messages carry the task's item
 * view.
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
class FinanceMenuUpdateCallback implements TemplateUpdater.UpdateListener {
	final FinanceMenuUpdateTask task;
	private final String[] urlParts;

	FinanceMenuUpdateCallback(FinanceMenuUpdateTask task, String[] urlParts) {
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
		// A "native" first part or an empty array means no message on success.
		if (urlParts.length >= 1 && !"native".equals(urlParts[0])) {
			Util.removeMenuNeedUpdateStatus(task.updateElement);
			CyberMainMenuUtil.writeMenuXml();
			Message message = Message.obtain();
			message.obj = task.view;
			message.what = 1;
			// The handler is reached through task, listener, adapter and activity.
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
