/*
 * Handles bridge events for a CBJSWebView. Async commands may show a progress dialog bound to
 * their task, and the end of the handshake closes that dialog, with a toast on timeout. Sync
 * commands are only logged.
 */
package com.lanvelix.cbframework.webview;

import android.widget.Toast;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.ui.DialogManager;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;

import org.json.JSONObject;

class JsBridgeEventListener implements CBJSBridge.JSBridgeListener {

	final CBJSWebView webView;
	
	JsBridgeEventListener(CBJSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onAsyncJsCommand(JSONObject message, AbstractTask<JSONObject> task) {
		CBLogger.d("onAsyncJsCommand:" + message.toString());
		
		// Both flags are compared as strings with a default of "0". A JSON 1 or "1" turns a flag
		// on, but true or a missing key does not.
		task.setCancelable("1".equals(message.optString("cancelable", "0")));
		
		if ("1".equals(message.optString("waiting", "0"))) {
			DialogManager.showProgress("通信中...", task);
		}
	}

	@Override
	public void onHandshakeReady() {
		CBLogger.d("onHandshakeReady ...");
		DialogManager.dismissProgress();
	}

	@Override
	public void onHandshakeTimeout() {
		CBLogger.d("onHandshakeTimeout ...");
		DialogManager.dismissProgress();
		Toast.makeText(webView.getContext(), "页面加载失败...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSyncJsCommand(JSONObject message) {
		CBLogger.d("onSyncJsCommand:" + message.toString());
	}
}
