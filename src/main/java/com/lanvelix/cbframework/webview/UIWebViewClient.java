/*
 * Web client for CBUIWebView and CBJSCommonWebView. Every link loads in the same view, because
 * loadUrl is called and true is returned. Form resubmission is always resent without asking.
 */
package com.lanvelix.cbframework.webview;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UIWebViewClient extends WebViewClient {

	final CBBaseWebView webView;
	
	UIWebViewClient(CBBaseWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		resend.sendToTarget();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
