/*
 * Turns a servlet task's outcome into a reply to the page. Each callback builds a JSON object,
 * sendResult tags it with a result code and the request id as responseId, and dispatchMessage
 * sends it. The codes are success 0, error 1, timeout -100 and cancel -200.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import com.lanvelix.cbframework.callback.SimpleTaskListener;
import com.lanvelix.cbframework.common.exception.CBExceptionParser;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>把任务结果作为响应发送给JS端的监听器</p>
 *
 */
class ResponseCallback extends SimpleTaskListener {
    /**
     * 所属的Bridge
     */
    final CBJSBridgeBaseImp bridge;

    /**
     * 请求id
     */
    private final String requestId;

    ResponseCallback(CBJSBridgeBaseImp jsBridgeBaseImp, String requestId) {
        this.bridge = jsBridgeBaseImp;
        this.requestId = requestId;
    }

    /**
     * 发送结果,带有回调id
     * @param result 结果：0为成功，1为失败，-100为超时，-200为取消
     * @param response JSON数据
     */
    private void sendResult(int result, JSONObject response) {
        try {
            // A JSON failure here is swallowed and the message is still dispatched, possibly
            // without result or responseId.
            response.put(CBJSBridge.ATTR_RESULT, result);
            response.put(CBJSBridge.ATTR_RESPONSE_ID, requestId);
        } catch (JSONException e1) {
        }
        bridge.dispatchMessage(response);
    }

    @Override
    public void onSuccess(Object result) {
        // The task's result object itself is sent, so the servlet's own fields travel alongside
        // result and responseId.
        sendSuccess((JSONObject) result);
    }

    /**
     * 发送成功的响应信息
     * @param response 响应参数。
     */
    public void sendSuccess(JSONObject response) {
        sendResult(CBJSBridge.RESULT_SUCCESS, response);
    }

    @Override
    public void onCancel() {
        sendResult(CBJSBridge.RESULT_CANCEL, new JSONObject());
    }

    @Override
    public void onError(Exception e) {
        try {
            // handleMessage calls this with null when no servlet matches or the scheme is
            // unsupported; the parsed error is sent under data.
            CBExceptionParser handler = new CBExceptionParser(e);
            JSONObject response = new JSONObject();
            response.put(CBJSBridge.ATTR_DATA, handler.getError());
            sendResult(CBJSBridge.RESULT_ERROR, response);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onTimeout() {
        sendResult(CBJSBridge.RESULT_TIMEOUT, new JSONObject());
    }

}
