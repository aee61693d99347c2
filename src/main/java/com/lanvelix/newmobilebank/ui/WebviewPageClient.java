/*
 * Keeps link navigation inside WebviewActivity's web view and logs page load errors.
 */
package com.lanvelix.newmobilebank.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelix.newmobilebank.common.util.LoggerUtil;

/**
 *
 * 文件名称 : WebviewPageClient.java<br>
 * 模块描述 : 网页加载处理器<br>
 *
 */
class WebviewPageClient extends WebViewClient {
	final WebviewActivity activity;

	WebviewPageClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the web view load each link itself instead of handing it to another
		// app.
		return false;
	}
	
	//网络错误时记录错误信息
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		LoggerUtil.warn("test----", "description-->" + description + "failingUrl--->" + failingUrl);
		// The super call keeps WebView's default error handling after the log line.
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

}
