/*
 * Command callback for CBJSWebView.goBack. When the page's history_back command times out, it asks
 * the view's listener to go back instead.
 */
package com.lanvelix.cbframework.webview;

import com.lanvelix.cbframework.callback.SimpleTaskListener;

import org.json.JSONObject;

class GoBackCallback extends SimpleTaskListener<JSONObject> {

	final CBJSWebView webView;
	
	GoBackCallback(CBJSWebView webView) {
		this.webView = webView;
	}

	@Override
    public void onTimeout() {
		this.webView.webViewListener.onGoBack();
    }
}
