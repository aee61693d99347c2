package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.FrameworkCallback;

import org.json.JSONObject;

/**
 * 把登录结果（3007 成功，3008 失败）回复给等待中的页面登录请求
 */
class SessionEventListener implements FrameworkCallback.SessionCallback {

	final CBSessionServlet servlet;

	SessionEventListener(CBSessionServlet servlet) {
		this.servlet = servlet;
	}

	@Override
	public void onSessionEvent(int event, Object obj) {
		if (servlet.pendingCallback == null) {
			return;
		}
		switch (event) {
		case 3007:
			try {
				JSONObject response = new JSONObject();
				response.put("data", "0");
				servlet.pendingCallback.success(response);
			} catch (Exception e) {
				servlet.pendingCallback.error(e);
			}
			servlet.pendingCallback = null;
			break;
		case 3008:
			servlet.pendingCallback.error(null);
			servlet.pendingCallback = null;
			break;
		default:
			break;
		}
	}
}
