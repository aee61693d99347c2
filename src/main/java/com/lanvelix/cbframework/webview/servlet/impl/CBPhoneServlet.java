/*
 * Phone servlet that declines every request: handleRequest always returns false without calling
 * the task at all.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import org.json.JSONObject;

/**
 * 手机相关功能servlet，目前不处理任何请求
 */
public class CBPhoneServlet extends CBSingletonServletBase {

	@Override
	public boolean handleRequest(CBServletRequest request,
			AbstractTask<JSONObject> task) throws Exception {
		return false;

	}
}
