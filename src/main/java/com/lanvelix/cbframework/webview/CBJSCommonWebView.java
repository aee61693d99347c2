/*
 * Web view for plain pages that call native code through an object registered as
 * WebViewJavascriptBridge, with DOM storage and JavaScript enabled. Native results go back to the
 * page as a javascript: URL. That URL calls a callback named by the page with a quoted string
 * argument and is handed to BackgroundRunner.
 */
package com.lanvelix.cbframework.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvelix.cbframework.common.util.BackgroundRunner;

import org.json.JSONObject;

public class CBJSCommonWebView extends CBBaseWebView {
	
	public CBJSCommonWebView(Context context) {
		super(context);
		initWebView();
	}

	public CBJSCommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	public CBJSCommonWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView();
	}

    /**
     * This runs after CBBaseWebView's setup, so CommonWebChromeClient replaces the
     * BaseWebChromeClient installed there.
     */
    private void initWebView() {
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setJavaScriptEnabled(true);
        this.setBackgroundColor(0x00000000);
        
        this.setWebViewClient(new UIWebViewClient(this));
        this.setWebChromeClient(new CommonWebChromeClient(this));
    }
    
    public void addJavascriptInterface(Object object) {
		this.addJavascriptInterface(object, "WebViewJavascriptBridge");
	}
    
    public void doCallback(final String callbackId, final String jsonString) {
		// callbackId is inserted unchanged as the function to call; only the JSON text is quoted.
		final String script = String.format("javascript:%s(%s)", callbackId, toJsStringLiteral(jsonString));
		BackgroundRunner.execute(new CallbackScriptTask(this, script));
    }

    private static String toJsStringLiteral(String value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		StringBuilder sb = new StringBuilder(quoted.length());
		for (int i = 0; i < quoted.length(); i++) {
			char c = quoted.charAt(i);
			if (c == '%') {
				sb.append("\\u0025");
			} else if (c == '\u2028') {
				sb.append("\\u2028");
			} else if (c == '\u2029') {
				sb.append("\\u2029");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
    }
}
