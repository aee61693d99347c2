package com.lanvelix.cbframework.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CommonWebChromeClient extends WebChromeClient {

	final CBJSCommonWebView webView;

	CommonWebChromeClient(CBJSCommonWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if (webView.webViewListener != null) {
			webView.webViewListener.onConsoleMessage(message, lineNumber, sourceID);
		}
	}

	public void onProgressChanged(WebView view, int progress) {
		view.requestFocus();
		super.onProgressChanged(view, progress);
	}
}
