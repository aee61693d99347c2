package com.lanvelix.cbframework.webview.servlet.impl;

/**
 * 页面完成与Bridge的握手
 */
class WebViewReadyTask implements Runnable {

	final CBBrowserServlet servlet;

	WebViewReadyTask(CBBrowserServlet servlet) {
		this.servlet = servlet;
	}

	@Override
	public void run() {
		servlet.webview.getJsBridge().onPageReady();
	}
}
