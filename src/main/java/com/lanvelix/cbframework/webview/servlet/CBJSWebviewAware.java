package com.lanvelix.cbframework.webview.servlet;

import com.lanvelix.cbframework.webview.CBJSWebView;

/**
 * 需要知道发出请求的WebView的servlet实现此接口，分发请求前由Bridge绑定
 */
public interface CBJSWebviewAware {

	void bindJSWebview(CBJSWebView webview);
}
