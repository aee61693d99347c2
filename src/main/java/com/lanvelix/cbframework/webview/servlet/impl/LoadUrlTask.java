/*
 * Runnable that loads a URL into the CBWebView parent of the servlet's bound view, with the
 * "param" object from the request data. A CBException is only printed.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.webview.CBWebView;

import org.json.JSONObject;

class LoadUrlTask implements Runnable {

	private final String url;
	private final JSONObject data;

	final CBBrowserServlet servlet;

	LoadUrlTask(CBBrowserServlet servlet, String url, JSONObject data) {
		this.servlet = servlet;
		this.url = url;
		this.data = data;
	}

	@Override
	public void run() {

		// load a url
		CBWebView w = (CBWebView) servlet.webview.getParent();
		try {
			w.loadUrl(url, data.optJSONObject("param"));
		} catch (CBException e) {
			e.printStackTrace();
		}
	}
}
