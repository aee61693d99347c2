/*
 * Initializes the speech SDK's SpeechUtility with the splash activity as context and the
 * configuration string given below.
 */
package com.lanvelix.newmobilebank.ui;

import com.iflytek.cloud.SpeechUtility;

/**
 * 文件名称 : SpeechInitTask.java<br>
 * 模块描述 : 启动页讯飞初始化接口<br>
 * 
 */
class SpeechInitTask implements Runnable {
	final SplashActivity activity;
	
	SpeechInitTask(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		SpeechUtility.createUtility(activity, "appid=YOUR_IFLYTEK_APPID");
	}
	
}
