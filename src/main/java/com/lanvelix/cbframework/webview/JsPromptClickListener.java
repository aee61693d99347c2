/*
 * OK-button handler that JsWebChromeClient attaches to its alert dialog. It closes the dialog and
 * confirms the JsResult so the page's alert() returns.
 */
package com.lanvelix.cbframework.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsPromptClickListener implements DialogInterface.OnClickListener {

	final JsWebChromeClient outer;
	private final JsResult result;
	
	JsPromptClickListener(JsWebChromeClient outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		result.confirm();
	}
}
