/*
 * Completes an openUrl request when the opened view closes: the close result goes under "data" in
 * the response, and the original callback gets success.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.webview.CBWebViewOnCloseListener;

import org.json.JSONException;
import org.json.JSONObject;

class OpenUrlCloseListener implements CBWebViewOnCloseListener {

	private final JSONObject response;
	private final AbstractTask callback;

	final OpenUrlTask task;

	OpenUrlCloseListener(OpenUrlTask task,JSONObject response, AbstractTask callback) {
		this.task = task;
		this.response = response;
		this.callback = callback;
	}

	@Override
	public void onClose(JSONObject result) {
		try {
			response.put("data", result);
			callback.success(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
