/*
 * Runnable that puts the bound web view's getParam result under "data" in the given response; a
 * JSON failure is only printed.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import org.json.JSONException;
import org.json.JSONObject;

class GetParamTask implements Runnable {

	private final JSONObject response;
	final CBBrowserServlet servlet;

	GetParamTask(CBBrowserServlet servlet, JSONObject response) {
		this.servlet = servlet;
		this.response = response;
	}

	@Override
	public void run() {
		try {
			response.put("data", servlet.webview.getParam());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
