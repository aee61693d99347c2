/*
 * Turns security keyboard events into callback responses for CBKeyboardServlet, reading its
 * current callback and keyboard fields. Each event sends {"data":{"optype":n,...}}: popup 0, input
 * 1, delete 2, done 3, and cancel also 3 with no other fields. Done and cancel then hide the
 * keyboard, which clears the callback.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.securitykeyboard.KeyboardListener;

import org.json.JSONObject;

class SecurityKeyboardListener implements KeyboardListener {

	final CBKeyboardServlet servlet;

	SecurityKeyboardListener(CBKeyboardServlet servlet) {
		this.servlet = servlet;
	}

	/**
	 * "value" is added only when encrypted is true, so popup events carry text and strength but no
	 * value; finish is true only for done.
	 */
	private void sendResult(int optype, boolean encrypted, boolean finish) {

		if (servlet.callback != null) {
			JSONObject response = new JSONObject();
			try {
				JSONObject data = new JSONObject();
				data.put("optype", optype);
				if (encrypted == true) {
					data.put("value",
							servlet.keyboard.getValue());
				}
				data.put("text",
						servlet.keyboard.getDisplayText());
				data.put("strength",
						servlet.keyboard.getSink().getStrength());
				response.put("data", data);
				CBLogger.d(response.toString());
				servlet.callback.success(response, finish);
			} catch (Exception e) {
				servlet.callback.error(e);
			}
			
		}
	}

	@Override
	public void onCancel() {
		// Nothing is sent or hidden when no callback is pending.
		if (servlet.callback != null) {
			JSONObject response = new JSONObject();
			try {
				JSONObject data = new JSONObject();
				data.put("optype", 3);
				response.put("data", data);
				CBLogger.d(response.toString());
				servlet.callback.success(response);
			} catch (Exception e) {
				servlet.callback.error(e);
			}
			servlet.hideSecurityKeyboard();
		}
	}

	@Override
	public void onDelete() {
		sendResult(2, true, false);
	}

	@Override
	public void onDone() {
		sendResult(3, true, true);
		servlet.hideSecurityKeyboard();
	}

	@Override
	public void onInput(char c) {
		sendResult(1, true, false);
	}

	@Override
	public void onKeyboardPopup() {
		sendResult(0, false, false);
	}

}
