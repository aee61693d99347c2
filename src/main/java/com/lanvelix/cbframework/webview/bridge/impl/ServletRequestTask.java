/*
 * PostTask that runs http and https requests from JS through the servlet registered as server.do,
 * passing itself so the servlet can report the result. A false return or any exception ends the
 * task with error, and doTask always returns null.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import com.lanvelix.cbframework.callback.TaskListener;
import com.lanvelix.cbframework.communication.PostTask;
import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;

import org.json.JSONObject;

/**
 * 服务请求任务
 */
class ServletRequestTask extends PostTask {
    final CBJSBridgeBaseImp bridge;
    private final CBServlet servlet;
    private final CBServletRequest request;

    ServletRequestTask(CBJSBridgeBaseImp jsBridgeBaseImp, TaskListener listener, CBServlet servlet, CBServletRequest request) {
        super(listener);
        this.bridge = jsBridgeBaseImp;
        this.servlet = servlet;
        this.request = request;
    }

    @Override
    public JSONObject doTask() {
        try {
            boolean handled = servlet.handleRequest(request, this);
            if (!handled) {
                error(null);
            }
        } catch (Exception e) {
            error(e);
        }
        return null;
    }
}
