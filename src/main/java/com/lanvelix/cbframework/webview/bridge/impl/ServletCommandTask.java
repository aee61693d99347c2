/*
 * Task that runs a client-scheme JS request on its CBServlet. The servlet receives this task and
 * reports results through it. Each result passes through deliverResult, which sets continue to
 * true when deliverResult is false. cancel and timeout notify the servlet by request id before the
 * base task handles them.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.TaskListener;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;
import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js指令传递任务
 * <p/>
 */
class ServletCommandTask extends AbstractTask {
    final CBJSBridgeBaseImp bridge;
    private final CBServlet servlet;
    private final CBServletRequest request;

    ServletCommandTask(CBJSBridgeBaseImp jsBridgeBaseImp, TaskListener listener, CBServlet servlet, CBServletRequest request) {
        super(listener);
        this.bridge = jsBridgeBaseImp;
        this.servlet = servlet;
        this.request = request;
    }

    @Override
    public Object doTask() {
        return notifyStart();
    }

    public JSONObject notifyStart() {
        try {
            // Passing this lets the servlet answer later through success; a false return, or any
            // exception, ends the task with error.
            boolean handled = servlet.handleRequest(request, this);
            if (!handled) {
                error(null);
            }
        } catch (Exception e) {
            error(e);
        }
        return null;
    }

    @Override
    public void success(Object result, boolean deliverResult) {
        deliverResult((JSONObject) result, deliverResult);
    }

    /**
     * 收集result
     * @param result responseJson obj
     * @param deliverResult will finish
     */
    public void deliverResult(JSONObject result, boolean deliverResult) {
        if (!deliverResult) {
            try {
                // Example: success({"x":1}, false) passes on {"x":1,"continue":true}, while with
                // true the object goes on unchanged; a failed put is ignored.
                result.put(CBJSBridge.ATTR_CONTINUE, true);
            } catch (JSONException e) {
            }
        }
        super.success(result, deliverResult);
    }

    @Override
    public void cancel() {
        // The servlet learns of the cancel by request id before AbstractTask's own cancel runs;
        // timeout below follows the same order.
        servlet.cancelRequest(request.getId());
        super.cancel();
    }

    @Override
    public void timeout() {
        servlet.markTimeout(request.getId());
        super.timeout();
    }
}
