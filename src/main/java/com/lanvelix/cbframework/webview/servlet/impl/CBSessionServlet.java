/*
 * Answers session-state queries and login requests. The constructor registers a
 * SessionEventListener with MessageDispatcher. A login in security state 4 parks the task in
 * pendingCallback and sends event 3006, leaving the answer to that listener.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import org.json.JSONObject;

/**
 * session相关的servlet用于查询session
 */
public class CBSessionServlet extends CBSingletonServletBase {

	/**
	 * Only the latest parked login task is kept; a second login before an answer replaces it.
	 */
	AbstractTask<JSONObject> pendingCallback;

	public CBSessionServlet() {
		MessageDispatcher.addListener(new SessionEventListener(this));
	}

	@Override
	public boolean handleRequest(CBServletRequest request,
			AbstractTask<JSONObject> task) throws Exception {
		String act = request.getParameter("act");
		JSONObject response = new JSONObject();
		CBLogger.d("----->" + act);
		if ("getSessionState".equals(act)) {
			// State 6 gives "0", any other state "1".
			switch (SessionManager.getState()) {
			case 6:
				response.put("data", "0");
				break;
			default:
				response.put("data", "1");
			}
		} else if ("login".equals(act)) {
			switch (FrameworkManager2.getSecurityState()) {
			case 4:
				pendingCallback = task;
				// 发送登录事件，结果由监听器回调
				MessageDispatcher.sendEvent(3006);
				return true;
			case 5:
				// State 5 sends no answer; other states fall through to an immediate success with
				// an empty response.
				return true;
			}
		} else if (!"logout".equals(act))
			return false;

		task.success(response);
		return true;
	}

}
