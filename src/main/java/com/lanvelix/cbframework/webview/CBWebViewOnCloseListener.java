/*
 * Callback that CBBaseWebView.execClose calls with a closing page's result arguments.
 */
package com.lanvelix.cbframework.webview;

import org.json.JSONObject;

public interface CBWebViewOnCloseListener {

	void onClose(JSONObject resArgs);
}
