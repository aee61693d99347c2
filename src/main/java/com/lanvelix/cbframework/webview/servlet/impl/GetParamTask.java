package com.lanvelix.cbframework.webview.servlet.impl;

import org.json.JSONException;
import org.json.JSONObject;

class GetParamTask implements Runnable {

	private final JSONObject data;
	final CBBrowserServlet servlet;

	GetParamTask(CBBrowserServlet servlet, JSONObject data) {
		this.servlet = servlet;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			data.put("data", servlet.webview.getParam());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
