/*
 * Chrome client installed on CBJSWebView when the bridge uses prompt(). prompt() calls from pages
 * under the view's base url carry bridge commands. Alerts and console messages are handled as in
 * BaseWebChromeClient.
 */
package com.lanvelix.cbframework.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvelix.cbframework.log.CBLogger;

import org.json.JSONObject;

class JsWebChromeClient extends WebChromeClient {

	final CBJSWebView webView;
	private final AlertDialog dialog;
	
	JsWebChromeClient(CBJSWebView webView, AlertDialog dialog) {
		this.webView = webView;
		this.dialog = dialog;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if (webView.webViewListener != null) {
			webView.webViewListener.onConsoleMessage(message, lineNumber, sourceID);
		}
	}

	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		String title = "提示";

		try {
			JSONObject jsonObject = new JSONObject(message);

			// Exactly two keys, title and message, restyle the dialog. Anything else is shown raw
			// under the default title.
			if (jsonObject.length() == 2 && jsonObject.has("title") && jsonObject.has("message")) {
				title = jsonObject.optString("title", "提示");
				message = jsonObject.optString("message", message);
			}
		} catch (Exception e) {
			// do nothing...
		}
		dialog.setTitle(title);
		dialog.setMessage(message);
		// The one shared dialog is rewired for each alert, so its OK button confirms the most
		// recent result.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new JsPromptClickListener(this, result));
		dialog.show();
		return true;
	}

	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		boolean handled = false;

		// Only pages under this view's own base url reach the native bridge.
		if (url == null || !url.startsWith(webView.getBaseURL())) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		try {
			// The prompt message and its default value must both be JSON objects, and the bridge
			// then takes charge of confirming result. A parse or bridge error is logged and falls
			// back to the default prompt.
			JSONObject msg = new JSONObject(message);
			JSONObject args = new JSONObject(defaultValue);

			webView.jsBridge.handleJsCommand(msg, args, result);
			handled = true;
		} catch (Exception e) {
			CBLogger.t(e);
			handled = super.onJsPrompt(view, url, message, defaultValue, result);
		}

		return handled;
	}

	public void onProgressChanged(WebView view, int progress) {
		view.requestFocus();
		super.onProgressChanged(view, progress);
	}
}
