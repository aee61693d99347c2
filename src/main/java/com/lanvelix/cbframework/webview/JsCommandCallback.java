/*
 * Default command listener for CBJSWebView.sendCommand when no callback is given. Every event is
 * only logged. onSuccess and onComplete pass through handleSuccess and handleComplete, which also
 * only log.
 */
package com.lanvelix.cbframework.webview;

import com.lanvelix.cbframework.callback.SimpleTaskListener;
import com.lanvelix.cbframework.log.CBLogger;

import org.json.JSONObject;

class JsCommandCallback extends SimpleTaskListener<JSONObject> {

	final CBJSWebView webView;
	
	JsCommandCallback(CBJSWebView webView) {
		this.webView = webView;
	}

	public void handleComplete(int status, JSONObject message) {
		CBLogger.d("------------------------------->JS Command onComplete !!!");
	}

	public void handleSuccess(JSONObject data) {
		CBLogger.d("------------------------------->JS Command onSuccess !!!");
	}

	public void onCancel() {
		CBLogger.d("------------------------------->JS Command onCancel !!!");
	}
	
	public void onComplete(int status, JSONObject message) {
		handleComplete(status, message);
	}

	public void onProgress(int process) {
		CBLogger.d("------------------------------->JS Command onProgress: " + process);
	}

	public void onStart() {
		CBLogger.d("------------------------------->JS Command onStart !!!");
	}

	public void onSuccess(JSONObject data) {
		handleSuccess(data);
	}
	
	public void onTimeout() {
		CBLogger.d("------------------------------->JS Command onTimeout !!!");
	}
}
