/*
 * Runs a script in the bridge's WebView by loading it as a URL, so alert(1) is loaded as
 * javascript:alert(1).
 */
package com.lanvelix.cbframework.webview.bridge.impl;

/**
 * 以 javascript:script 的形式在 WebView 中执行脚本
 *
 */
class LoadUrlRunnable implements Runnable {
    final CBJSBridgeBaseImp bridge;
    private final String script;

    LoadUrlRunnable(CBJSBridgeBaseImp jsBridgeBaseImp, String script) {
        this.bridge = jsBridgeBaseImp;
        this.script = script;
    }

    @Override
    public void run() {
        bridge.webView.loadUrl(String.format("javascript:%s", script));
    }
}
