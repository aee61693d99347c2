package com.lanvelix.cbframework.webview.bridge.impl;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanvelix.cbframework.log.CBLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>JS to Java的消息通信使用{@link WebView#addJavascriptInterface(Object, String)}注入的
 * {@code WebViewJavascriptBridge}对象：H5网页调用{@code WebViewJavascriptBridge.sendMessage(cmd)}提交指令，
 * Java端的响应经{@code CBUI.Bridge.sendMessage}异步返回给H5。</p>
 */
public class CBJSBridgeJavaInterfaceImp extends CBJSBridgeBaseImp {

    public CBJSBridgeJavaInterfaceImp(WebView webView, JSBridgeListener listener) {
        super(webView, listener);
        webView.addJavascriptInterface(new JavaInterface(this), JAVASCRIPT_BRIDGE);
    }

    /**
     * 指令处理流程。
     * @param jsCommand js指令
     * @param opt 原始发送的options参数，这里闲置
     * @param nativeHandle 此实现中不使用
     * @return 处理完js指令后是否向H5同步返回了数据
     */
    @Override
    public boolean handleJsCommand(JSONObject jsCommand, JSONObject opt, Object nativeHandle) {
        if (jsCommand == null) {
            return false;
        }
        return handleMessage(jsCommand) != null;
    }

    /**
     * 注入到页面的{@code WebViewJavascriptBridge}对象
     */
    static class JavaInterface {
        final CBJSBridgeJavaInterfaceImp bridge;

        JavaInterface(CBJSBridgeJavaInterfaceImp bridge) {
            this.bridge = bridge;
        }

        /**
         * H5提交的指令，JSON文本
         */
        @JavascriptInterface
        public void sendMessage(String cmd) {
            try {
                bridge.handleJsCommand(new JSONObject(cmd), new JSONObject(), null);
            } catch (JSONException e) {
                CBLogger.t(e);
            }
        }
    }
}
