/*
 * Supplies a keyboard configuration as JSON. CBWebView stores one and returns it from its getter.
 */
package com.lanvelix.cbframework.webview;

import org.json.JSONObject;

public interface CBWebviewKeyboardListener {
	JSONObject getConfig();
}
