/*
 * Holds one process-wide reference to the top Activity, which MessageDispatcher reads first
 * whenever it delivers a message.
 */
package com.lanvelix.cbframework.event;

import android.app.Activity;

/**
 * 栈顶Activity的引用，用于接收消息
 *
 */
public enum ActivityHolder {
	INSTANCE;

	private Activity activity;
	
	public static void clearActivity(){
		INSTANCE.activity = null;
	}

	public static void setActivity(Activity activity){
		INSTANCE.activity = activity;
	}
	
	public static Object getActivity(){
		return INSTANCE.activity;
	}
}
