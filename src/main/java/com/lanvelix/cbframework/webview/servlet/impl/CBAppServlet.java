/*
 * App servlet that declines every request; handleRequest always returns false and never calls the
 * task.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import org.json.JSONObject;

/**
 * app相关的servlet，目前不处理任何请求
 */
public class CBAppServlet extends CBSingletonServletBase {
	@Override
	public boolean handleRequest(CBServletRequest request,
			AbstractTask<JSONObject> task) throws Exception {
		return false;
	}

}
