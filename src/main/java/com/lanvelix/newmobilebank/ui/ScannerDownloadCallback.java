/*
 * Reports the outcome of ScannerDownloadTask's template update check to ScannerActivity's
 * defaultHandler. Success sends what 100 carrying the JSON with url and param. Failure sends what
 * 101 with no payload. Start and progress events are ignored.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.json.JSONObject;

/**
 * Reaches the activity handler through task.listener.activity.
 */
class ScannerDownloadCallback implements TemplateUpdater.UpdateListener {
    
    private final JSONObject params;
    private final ScannerDownloadTask task;
    
    ScannerDownloadCallback(ScannerDownloadTask task, JSONObject params) {
        this.task = task;
        this.params = params;
    }
    
    @Override
    public void onStart() {
    }
    
    @Override
    public void onSuccess() {
        // obtainMessage from this handler sets the message target, so sendMessage goes back to the
        // same handler.
        Message msg = task.listener.activity.defaultHandler.obtainMessage();
        msg.what = 100;
        msg.obj = params;
        task.listener.activity.defaultHandler.sendMessage(msg);
    }
    
    @Override
    public void onFailed(int errorCode) {
        // The error code is dropped, so the handler can only tell that the update failed.
        task.listener.activity.defaultHandler.obtainMessage(101).sendToTarget();
    }
    
    @Override
    public void onProgress(int progress) {
    }
}
