/*
 * OK-button handler for BaseWebChromeClient alerts. It closes the dialog and confirms the
 * JsResult, which lets the page's waiting alert() call return.
 */
package com.lanvelix.cbframework.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {

	final BaseWebChromeClient outer;
	private final JsResult result;
	
	JsAlertClickListener(BaseWebChromeClient outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.confirm();
	}
}
