/*
 * Runnable that opens a URL through the parent CBWebView of the bound view, passing the request's
 * "param" object and the bound view's base URL.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.webview.CBWebView;

import org.json.JSONObject;

class OpenUrlTask implements Runnable {

	private final String url;
	private final JSONObject data;
	private final JSONObject response;
	private final AbstractTask callback;

	final CBBrowserServlet servlet;

	OpenUrlTask(CBBrowserServlet servlet, String url, JSONObject data,JSONObject response, AbstractTask callback) {
		this.servlet = servlet;
		this.url = url;
		this.data = data;
		this.response = response;
		this.callback = callback;
	}

	@Override
	public void run() {

		// open a url
		CBWebView w = (CBWebView) servlet.webview.getParent();
		try {
			// The close listener is attached only when openUrl returns a view; that listener is
			// what answers the request.
			w.openUrl(url, data.optJSONObject("param"),
					servlet.webview.getBaseURL()).setWebViewOnCloseListener(
					new OpenUrlCloseListener(this,response,callback));
		} catch (CBException e) {
			e.printStackTrace();
		}
	}
}
