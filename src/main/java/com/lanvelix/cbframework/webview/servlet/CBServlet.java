/*
 * Contract for every servlet: handleRequest returns whether it took the request and reports
 * results through the given task.
 */
package com.lanvelix.cbframework.webview.servlet;

import com.lanvelix.cbframework.callback.AbstractTask;

import org.json.JSONObject;

/**
 * 所有servlet的接口，定义每个servlet必须实现的方法
 */
public interface CBServlet {

	/**
	 * 处理servlet请求
	 */
	boolean handleRequest(CBServletRequest request, AbstractTask<JSONObject> task) throws Exception;

	void markTimeout(String id);

	void cancelRequest(String id);

	CBServlet getInstance();

}
