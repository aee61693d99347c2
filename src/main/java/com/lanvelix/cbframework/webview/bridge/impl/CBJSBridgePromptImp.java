/*
 * Bridge variant in which JavaScript reaches Java through prompt(). onPageLoad injects a
 * WebViewJavascriptBridge object whose sendMessage calls prompt. handleJsCommand takes the
 * resulting JsPromptResult, passes the command to handleMessage and answers the prompt.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.lanvelix.cbframework.log.CBLogger;

import org.json.JSONObject;

/**
 * <p>JS to Java的消息通信重载了JS的prompt方法，指令通过{@link android.webkit.JsPromptResult}对象交给本类处理，
 * 并使用{@link android.webkit.JsPromptResult#confirm(String)}方法把Java端的数据返回给Web端。</p>
 *
 * */
public class CBJSBridgePromptImp extends CBJSBridgeBaseImp {

    public CBJSBridgePromptImp(WebView webView, JSBridgeListener listener) {
        super(webView, listener);
    }

    /**
     * 指令处理流程。
     * @param jsCommand js指令
     * @param opt 原始发送的options参数，这里闲置
     * @param callback {@code WebChromeClient.onJsPrompt()}中的JsPromptResult对象
     * @return 处理完js指令后是否向H5返回了数据，{@code true}：已向H5发送数据。{@code false}：Java没有返回数据到H5
     */
    @Override
    public boolean handleJsCommand(JSONObject jsCommand,JSONObject opt, Object callback) {
        boolean isMessageHandled = false;
        // For any callback other than a JsPromptResult, false is returned and no prompt is
        // answered here.
        if (jsCommand != null && callback instanceof JsPromptResult) {
            JsPromptResult promptResult = (JsPromptResult) callback;
            // With the base handleMessage the response is always null, so the empty confirm runs
            // and false is returned; either confirm lets the page's prompt call return.
            JSONObject response = handleMessage(jsCommand);
            if (response != null) {
                promptResult.confirm(response.toString());
                isMessageHandled = true;
            } else {
                promptResult.confirm();
            }
        }
        return isMessageHandled;
    }



    /**
     * 页面加载时注入{@code WebViewJavascriptBridge}的定义。
     * 相应的在H5网页中，{@code WebViewJavascriptBridge.sendMessage}通过prompt(cmd,opt)来提交数据。
     *
     */
    @Override
    public void onPageLoad() {
        super.onPageLoad();
        CBLogger.d("---->injectBridgeCode");

        // The typeof guard keeps an existing WebViewJavascriptBridge object; only when it is
        // absent is one defined, whose sendMessage passes the command and the options string {} to
        // prompt.
        String buffer = "if(typeof("+JAVASCRIPT_BRIDGE+")!=='object')"
                + "{"
                + JAVASCRIPT_BRIDGE+"="
                + "{"
                + "sendMessage:function(cmd){var opt={};prompt(cmd,JSON.stringify(opt));}"
                + "}"
                + "}";

        doJs(buffer);

    }

}
