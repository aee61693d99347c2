package com.lanvelix.cbframework.webview.servlet.impl;

import org.json.JSONObject;

class SetTitleTask implements Runnable {

	private final JSONObject data;
	final CBBrowserServlet servlet;

	SetTitleTask(CBBrowserServlet servlet, JSONObject data) {
		this.servlet = servlet;
		this.data = data;
	}

	@Override
	public void run() {
		servlet.webview.setTitle(data.optString("title", ""));
	}
}
