package com.lanvelix.cbframework.webview;

/**
 * 在主线程中以 javascript: 的形式执行页面回调脚本
 */
class CallbackScriptTask implements Runnable {

	final CBJSCommonWebView webView;
	private final String script;

	CallbackScriptTask(CBJSCommonWebView webView, String script) {
		this.webView = webView;
		this.script = script;
	}

	@Override
	public void run() {
		webView.loadUrl(script);
	}
}
