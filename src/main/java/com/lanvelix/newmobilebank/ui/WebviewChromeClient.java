/*
 * Handles window close and JS alerts for WebviewActivity's web view. An alert whose text equals
 * the activity's alertMessage schedules a JsAlertConfirmTask on the activity handler one second
 * later.
 */
package com.lanvelix.newmobilebank.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;

/**
 *
 * 文件名称 : WebviewChromeClient.java<br>
 * 模块描述 : 网页窗口及JS弹窗处理器<br>
 *
 */
class WebviewChromeClient extends WebChromeClient {
	final WebviewActivity activity;

	WebviewChromeClient(WebviewActivity activity) {
		this.activity = activity;
	}

	// 关闭当前窗口
	@Override
	public void onCloseWindow(WebView window) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
		activity.finish();
	}

	/**
	 * 收到指定的提示信息时，延迟确认并关闭页面
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		LoggerUtil.warn("WebviewActivity", "onJsAlert---> url---->" + url + ", message--->" + message);
		if (message.equals(activity.alertMessage)) {
			activity.handler.postDelayed(new JsAlertConfirmTask(this, result), 1000);
		}
		// Returning false lets WebView show its own alert dialog, so the user sees the alert
		// before the delayed task confirms it.
		return false;
	}

}
