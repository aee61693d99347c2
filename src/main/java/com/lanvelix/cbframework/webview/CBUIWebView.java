/*
 * Web view for ordinary http(s) pages. Links open in place through UIWebViewClient, and back walks
 * the page history until none is left. Then it asks the container's listener, if one is set, to go
 * back.
 */
package com.lanvelix.cbframework.webview;

import android.content.Context;

public class CBUIWebView extends CBBaseWebView {

	public CBUIWebView(Context context) {
		super(context);
		initWebView();
	}

	private void initWebView() {
		this.setWebViewClient(new UIWebViewClient(this));
	}
	
	@Override
	public void goBack() {
		if (this.canGoBack()) {
			super.goBack();
		} else {
			if (this.webViewListener != null) {
				this.webViewListener.onGoBack();
			}
		}
	}
}
