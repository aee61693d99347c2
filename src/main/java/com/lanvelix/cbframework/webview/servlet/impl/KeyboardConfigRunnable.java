package com.lanvelix.cbframework.webview.servlet.impl;

import org.json.JSONObject;

/**
 * 按页面给出的参数为WebView弹出安全键盘
 */
class KeyboardConfigRunnable implements Runnable {

	private final JSONObject data;
	final CBKeyboardServlet servlet;

	KeyboardConfigRunnable(CBKeyboardServlet servlet, JSONObject data) {
		this.servlet = servlet;
		this.data = data;
	}

	@Override
	public void run() {
		if (servlet.keyboard != null) {
			servlet.keyboard.showForWebView(servlet.webview, servlet.listener, data);
		} else if (servlet.callback != null) {
			servlet.callback.error(null);
		}
	}
}
