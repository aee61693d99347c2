/*
 * Web view client for the ad page that opens each requested URL in a new WebviewActivity, passed
 * under the "url" extra.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdvWebViewClient extends WebViewClient{
	final AdvDetailActivity activity;
		
	AdvWebViewClient(AdvDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(activity,WebviewActivity.class);
		intent.putExtra("url",url);
		activity.startActivity(intent);
		
		// Returning true keeps the current WebView from loading the URL itself.
		return true;
	}
}
