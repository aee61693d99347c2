/*
 * Listener that each PendingRequest attaches to itself. When the task completes it removes the
 * request's id from the bridge's pendingRequests, so a later JS reply with that id finds no entry
 * and is dropped.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import com.lanvelix.cbframework.callback.SimpleTaskListener;

import org.json.JSONObject;

/**
 * 请求完成后把它从待处理请求表中移除.
 */
class PendingRequestCleanup extends SimpleTaskListener {
    final CBJSBridgeBaseImp.PendingRequest owner;

    PendingRequestCleanup(CBJSBridgeBaseImp.PendingRequest pendingRequest) {
        this.owner = pendingRequest;
    }

    /**
     * 从待处理请求表中删除
     * @param tag finish tag
     * @param param reponse
     */
    public void removePending(int tag, JSONObject param) {
        owner.bridge.pendingRequests.remove(owner.requestId);
    }

    @Override
    public void onComplete(int tag, Object param) {
        removePending(tag, (JSONObject) param);
    }
}
