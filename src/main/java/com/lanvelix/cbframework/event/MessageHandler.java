package com.lanvelix.cbframework.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程上分发框架事件(消息编号1000)：先交给各类型回调，再交给通用事件回调
 */
class MessageHandler extends Handler {

	MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			MessageDispatcher.INSTANCE.notifyListeners(msg);
			MessageDispatcher.INSTANCE.notifyCallbacks(msg);
		}
	}
}
