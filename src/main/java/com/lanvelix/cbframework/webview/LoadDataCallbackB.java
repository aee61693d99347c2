/*
 * Listener for a finished template update that passes the produced base URL and HTML, along with
 * the JSON data given to the constructor, straight to CBJSWebView.loadData so the page renders
 * with that data.
 */
package com.lanvelix.cbframework.webview;

import com.lanvelix.cbframework.template.TemplateUpdater;

import org.json.JSONObject;

/**
 * <p>TemplateUpdater.OnFinishListener的一个实现</p>
 *
 */
class LoadDataCallbackB implements TemplateUpdater.OnFinishListener {
    final CBWebView webView;
    private final CBJSWebView jsWebView;
    private final JSONObject data;

    /**
     * 构造函数
     * @param webView CBWebView对象
     * @param jsWebView CBJSWebView对象
     * @param data 加载的Json数据
     */
    LoadDataCallbackB(final CBWebView webView, final CBJSWebView jsWebView,
                      final JSONObject data) {
        this.webView = webView;
        this.jsWebView = jsWebView;
        this.data = data;
    }

    @Override
    public void onFinish(String baseUrl, String html) {
        jsWebView.loadData(baseUrl, html, data);
    }

}
