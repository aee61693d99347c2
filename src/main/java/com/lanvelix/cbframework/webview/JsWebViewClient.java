/*
 * Web client for CBJSWebView. It keeps every navigation inside the same view, always resends form
 * data, and tells the bridge whenever a page finishes loading.
 */
package com.lanvelix.cbframework.webview;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class JsWebViewClient extends WebViewClient {

	final CBJSWebView webView;
	
	JsWebViewClient(CBJSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		resend.sendToTarget();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs after every finished load, including pages redrawn by loadData or reload.
		webView.jsBridge.onPageLoad();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
