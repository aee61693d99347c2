/*
 * Runnable that closes the browser servlet's bound web view, passing the request data, which may
 * be null.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import org.json.JSONObject;

class CloseWebViewTask implements Runnable {

	private final JSONObject data;
	final CBBrowserServlet servlet;

	CloseWebViewTask(CBBrowserServlet servlet, JSONObject data) {
		this.servlet = servlet;
		this.data = data;
	}

	@Override
	public void run() {
		servlet.webview.close(data);
	}

}
