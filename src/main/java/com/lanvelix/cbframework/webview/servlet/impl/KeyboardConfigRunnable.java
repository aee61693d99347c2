package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.webview.CBWebView;
import com.lanvelix.cbframework.webview.CBWebviewKeyboardListener;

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
			// the app's own keyboard settings (random order) for pages, kept by the page's web view
			if (servlet.webview != null && servlet.webview.getParent() instanceof CBWebView) {
				CBWebviewKeyboardListener config = ((CBWebView) servlet.webview.getParent()).getCbWebviewKeyboardListener();
				if (config != null) {
					servlet.copyConfig(config.getConfig(), data);
				}
			}
			servlet.keyboard.showForWebView(servlet.webview, servlet.listener, data);
		} else if (servlet.callback != null) {
			servlet.callback.error(null);
		}
	}
}
