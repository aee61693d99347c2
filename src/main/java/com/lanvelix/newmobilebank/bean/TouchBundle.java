package com.lanvelix.newmobilebank.bean;

import android.view.View;

/**
 * 保存首页语音搜索框的代理触摸监听（VoiceTouchListener 先把触摸事件交给它）。
 */
public class TouchBundle {

	private static class SingleTouchBundle {
		private static TouchBundle instance = new TouchBundle();
	}

	/** No caller in the app sets one, so it stays null. */
	private final View.OnTouchListener touchListener = null;

	private TouchBundle() {
	}

	public static TouchBundle getInstance() {
		return SingleTouchBundle.instance;
	}

	public View.OnTouchListener getTouchListener() {
		return touchListener;
	}
}
