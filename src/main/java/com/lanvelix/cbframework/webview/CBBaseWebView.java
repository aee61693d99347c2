/*
 * Base class for the framework's web views. It holds a CBWebViewListener and a close listener that
 * its chrome clients and subclasses call. At construction it installs a BaseWebChromeClient with a
 * non-cancelable info dialog. Each subclass constructor then runs its own private setup, which may
 * replace that client.
 */
package com.lanvelix.cbframework.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

public abstract class CBBaseWebView extends WebView {

	protected CBWebViewListener webViewListener;
	protected CBWebViewOnCloseListener closeListener;

	public CBBaseWebView(Context context) {
		super(context);
		initWebView();
	}

	public CBBaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	public CBBaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView();
	}

	private void initWebView() {
		// 注：API 19以下版本删除以下系统注入的JavaScript接口，消除可能产生的安全隐患
		if (Build.VERSION.SDK_INT < 19) {
			this.removeJavascriptInterface("searchBoxJavaBridge_");
			this.removeJavascriptInterface("accessibility");
			this.removeJavascriptInterface("accessibilityTraversal");
		}

		// The dialog is not cancelable, so an alert's JsResult is settled only by the OK button
		// that onJsAlert wires up.
		final AlertDialog dialog = new AlertDialog.Builder(this.getContext()).setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false).create();
		this.setWebChromeClient(new BaseWebChromeClient(this, dialog));
	}

	/**
	 * Receives the result arguments of a closing page. Does nothing when no close listener has
	 * been set.
	 */
	public void execClose(JSONObject resArgs) {
		if (closeListener != null) {
			closeListener.onClose(resArgs);
		}
	}

	public void setWebViewOnCloseListener(CBWebViewOnCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setWebviewListener(CBWebViewListener webviewListener) {
		this.webViewListener = webviewListener;
	}
}
