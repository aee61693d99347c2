/*
 * Runs on the WebviewActivity handler after a matching JS alert. It confirms the alert so the
 * page's script resumes, steps the web view back if it can, and then closes the activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.webkit.JsResult;

/**
 *
 * 文件名称 : JsAlertConfirmTask.java<br>
 * 模块描述 : JsAlert confirm<br>
 *
 */
class JsAlertConfirmTask implements Runnable {
	final WebviewChromeClient client;
	private final JsResult result;

	JsAlertConfirmTask(WebviewChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
	}

	@Override
	public void run() {
        result.confirm();
        if (client.activity.webView.canGoBack()) {
        	client.activity.webView.goBack();
        }
        client.activity.finish();
	}

}
