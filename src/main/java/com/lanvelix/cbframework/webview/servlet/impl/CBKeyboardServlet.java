/*
 * Shows and hides the security keyboard for page script. "show" stores the keyboard handler and
 * callback in fields, then configures the keyboard after a 300 ms delay. SecurityKeyboardListener
 * reads those same fields to send key events back through the callback. hideSecurityKeyboard
 * clears the callback, after which listener events send nothing.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.common.util.BackgroundRunner;
import com.lanvelix.cbframework.common.util.StringUtil;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.securitykeyboard.KeyboardController;
import com.lanvelix.cbframework.securitykeyboard.KeyboardListener;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.servlet.CBJSWebviewAware;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 键盘等相关的硬件等操作
 */
public class CBKeyboardServlet extends CBSingletonServletBase implements
		CBJSWebviewAware {

	CBJSWebView webview;
	KeyboardController keyboard;
	/**
	 * Callback of the current show request; each new show replaces it, so only the latest request
	 * receives events.
	 */
	AbstractTask<JSONObject> callback;

	KeyboardListener listener = new SecurityKeyboardListener(this);

	@Override
	public void bindJSWebview(CBJSWebView webview) {
		this.webview = webview;
	}

	@SuppressWarnings("rawtypes")
	public void copyConfig(JSONObject source, JSONObject target) {
		if (source != null) {
			String value, key;
			Iterator it = source.keys();
			while (it.hasNext()) {
				key = (String) it.next();
				value = source.optString(key);
				if (!StringUtil.isEmpty(key)) {
					try {
						target.put(key, value);
					} catch (JSONException e) {
						CBLogger.d("keyboardcfg refresh error");
					}
				}
			}
		}
	}

	@Override
	public boolean handleRequest(CBServletRequest request,
			AbstractTask<JSONObject> callback) throws Exception {
		String encryptor = null;
		String act = request.getParameter("act");
		JSONObject response = new JSONObject();
		CBLogger.d("----->" + act);

		if ("show".equals(act)) {
			JSONObject data = request.getData();

			// 未配置时使用默认加密器，配置为"false"时不加密
			String configured = data.optString("encryptor", null);
			// Example: no "encryptor" gives "default"; "FALSE" leaves encryptor null so data keeps
			// "FALSE"; "custom" stays "custom".
			if (configured == null) {
				encryptor = "default";
			} else if (!"false".equalsIgnoreCase(configured)) {
				encryptor = configured;
			}

			if (encryptor != null) {
				data.put("encryptor", encryptor);
			}

			this.keyboard = FrameworkManager2.getKeyboardHandler();
			this.callback = callback;
			BackgroundRunner.executeDelayed(
					new KeyboardConfigRunnable(this, data), 300L);
		} else if ("hide".equals(act)) {
			hideSecurityKeyboard();
			callback.success(response);
		} else {
			return false;
		}
		// show sends no answer here; results arrive later through the listener.
		return true;
	}

	public void hideSecurityKeyboard() {
		// Does nothing, callback included, until a show request has stored a keyboard.
		if (keyboard != null) {
			keyboard.hide();
			this.callback = null;
		}
	}
}
