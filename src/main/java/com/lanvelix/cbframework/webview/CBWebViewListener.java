package com.lanvelix.cbframework.webview;

/**
 * 网页容器向宿主通知页面事件的接口：返回、标题变化、控制台输出
 */
public interface CBWebViewListener {

	/**
	 * 页面已无可后退的历史，由宿主处理返回
	 */
	void onGoBack();

	/**
	 * 页面设置标题
	 */
	void onSetTitle(String title);

	/**
	 * 页面的控制台输出
	 */
	void onConsoleMessage(String message, int lineNumber, String sourceID);
}
