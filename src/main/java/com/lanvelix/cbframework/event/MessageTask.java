/*
 * Wraps a Message so TaskManager can run it: doTask calls notifyStart, which hands the message
 * straight to the dispatcher's main Handler.handleMessage.
 */
package com.lanvelix.cbframework.event;

import android.os.Message;

import com.lanvelix.cbframework.callback.AbstractTask;

/**
 * 异步投递消息的任务
 */
class MessageTask extends AbstractTask {
	private final Message message;
	
	MessageTask(Message message) {
		this.message = message;
	}
	
	public Boolean notifyStart(){
		MessageDispatcher.mainHandler.handleMessage(message);
		return true;
	}

	@Override
	public Object doTask() {
		return notifyStart();
	}

}
