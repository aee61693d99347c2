/*
 * Shared core of a two-way bridge between Java and the page in an Android WebView. Messages from
 * JS enter through handleMessage. Requests are routed by URL scheme to a CBServlet and run as
 * tasks on the "default" TaskManager queue, and their ResponseCallback posts the result back.
 * Replies are matched by id against pendingRequests, which sendCommand fills through
 * PendingRequest. Scripts reach the page through doJs as javascript: URLs. onPageLoad must run
 * before onPageReady, because it creates the HandshakeTimer that onPageReady completes, and
 * sendCommand sends only after onPageReady has set handshakeReady.
 */
package com.lanvelix.cbframework.webview.bridge.impl;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.TaskListener;
import com.lanvelix.cbframework.callback.TaskManager;
import com.lanvelix.cbframework.common.exception.CBParseException;
import com.lanvelix.cbframework.common.util.BackgroundRunner;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;
import com.lanvelix.cbframework.webview.servlet.CBJSWebviewAware;
import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>JSBridge模式实现可共用基类</p>
 *
 */
public abstract class CBJSBridgeBaseImp implements CBJSBridge {
    WebView webView;
    Handler handler;
    JSBridgeListener listener;
    /**
     * Keyed by the UUID each PendingRequest creates; handleMessage reads entries when replies
     * arrive and PendingRequestCleanup removes them. Collections.synchronizedMap makes each get,
     * put and remove synchronized on the map.
     */
    Map<String, AbstractTask<JSONObject>> pendingRequests = Collections.synchronizedMap(new HashMap<String, AbstractTask<JSONObject>>());

    /**
     * 握手计时器
     */
    private HandshakeTimer handshakeTimer;

    /**
     * 握手是否就绪
     */
    private boolean handshakeReady;

    /**
     * 构造函数
     * @param webView WebView
     * @param listener 监听对象
     */
    public CBJSBridgeBaseImp(WebView webView, JSBridgeListener listener) {
        // Built on the main looper, so the handshake timeout posted by HandshakeTimer.start runs
        // on the main thread.
        handler = new Handler(Looper.getMainLooper());
        // JavaScript must be enabled for both the injected bridge code and the javascript: URLs
        // that doJs loads.
        webView.getSettings().setJavaScriptEnabled(true);
        this.webView = webView;
        this.listener = listener;
    }

    /**
     * 通过CBUI.Bridge.sendMessage把消息发送给JS端
     * @param jsonObject 要发送的消息
     */
    final void dispatchMessage(JSONObject jsonObject) {
        // Example: {"a":1} becomes the script CBUI.Bridge.sendMessage({"a":1}), which doJs then
        // runs in the page.
        doJs(String.format("%s(%s)", JSBF_SEND_MESSAGE, jsonObject.toString()));
    }

    /**
     * 指令处理流程，异步请求交给对应的Servlet处理，响应交给等待中的请求
     * @param jsCommand js指令
     * @return 需要同步返回给WebView的数据，此实现中总为{@code null}
     */
    protected JSONObject handleMessage(JSONObject jsCommand) {
        if (listener != null && jsCommand != null) {
            try {
                // A responseId marks a reply from JS to a Java request and decides the branch;
                // remove strips it, so afterwards only _type_ and _id_ describe the message.
                // Example: {"responseId":"r1"} becomes _type_ response with _id_ r1.
                String transId = (String) jsCommand.remove(ATTR_RESPONSE_ID);
                if (transId != null) {
                    jsCommand.put(ATTR_COMMAND_TYPE, COMMAND_TYPE_RESPONSE);
                    jsCommand.put(ATTR_COMMAND_ID, transId);
                } else {
                	// Otherwise the message is a request; if requestId is absent too, put with a
                	// null value removes _id_, so commandId below is null and no branch acts.
                	transId = (String) jsCommand.remove(ATTR_REQUEST_ID);
                	jsCommand.put(ATTR_COMMAND_TYPE, COMMAND_TYPE_REQUEST);
                	jsCommand.put(ATTR_COMMAND_ID, transId);
                }
                String commandType = jsCommand.optString(ATTR_COMMAND_TYPE,
                        null);
                String commandId = jsCommand.optString(ATTR_COMMAND_ID, null);
                if (commandId != null && COMMAND_TYPE_REQUEST.equals(commandType)) {
                        // Only asynchronous requests are routed; a request with sync true falls
                        // through and gets null with no reply.
                        boolean isSync = jsCommand.optBoolean("sync", false);
                        if (!isSync) {
                            // Created before parsing so that every failure below, including a
                            // CBParseException, is still answered to JS under this request's id.
                            TaskListener<JSONObject> webviewTask = new ResponseCallback(this, commandId);
                            try {
                                CBServletRequest request = new CBServletRequest(jsCommand);
                                String scheme = request.getScheme();
                                AbstractTask<JSONObject> task;
                                String servletPath;
                                // client URLs choose the servlet by their path, http and https
                                // URLs all go to the servlet registered as server.do, and any
                                // other scheme is answered at once as an error.
                                if ("client".equals(scheme)) {
                                    servletPath = request.getPath();
                                } else if ("https".equals(scheme)
                                        || "http".equals(scheme)) {
                                    servletPath = "server.do";
                                } else {
                                    webviewTask.onError(null);
                                    return null;
                                }

                                CBServlet servlet = CBServletManager
                                        .getServlet(servletPath);
                                if (servlet != null
                                        && servlet.getInstance() != null) {
                                    CBServlet instance = servlet.getInstance();
                                    // Binding casts this bridge's WebView to CBJSWebView, so the
                                    // WebView must be one for aware servlets.
                                    if (servlet instanceof CBJSWebviewAware) {
                                        ((CBJSWebviewAware) servlet)
                                                .bindJSWebview((CBJSWebView) webView);
                                    }
                                    // server.do requests run as ServletRequestTask and all others
                                    // as ServletCommandTask; both report to JS through
                                    // webviewTask.
                                    if ("server.do"
                                            .equals(servletPath)) {
                                        task = new ServletRequestTask(
                                                this, webviewTask,
                                                instance, request);
                                    } else {
                                        task = new ServletCommandTask(
                                                this, webviewTask,
                                                instance, request);
                                    }
                                    // Queued on the "default" queue; the same task object is then
                                    // passed to the listener together with the command.
                                    TaskManager.submit(
                                            "default",
                                            task);
                                    listener.onAsyncJsCommand(jsCommand, task);
                                    return null;
                                } else {
                                    webviewTask.onError(null);
                                    return null;
                                }

                            } catch (CBParseException e) {
                                webviewTask.onError(e);
                                return null;
                            }
                        }
                    }
                 else if (commandId != null && COMMAND_TYPE_RESPONSE.equals(commandType)) {
                        // Matches a reply from JS to the PendingRequest that sent it; a reply
                        // whose id is no longer pending, for example after PendingRequestCleanup
                        // removed it, is dropped.
                        AbstractTask<JSONObject> respTask = this.pendingRequests.get(commandId);
                        if (respTask != null) {
                            respTask.success(jsCommand);
                        }
                        return null;
                } else if (commandId != null && COMMAND_TYPE_CANCEL.equals(commandType)) {
                } else if (commandId != null && COMMAND_TYPE_TIMEOUT.equals(commandType)) {
                }
            } catch (JSONException e1) {
                // JSON errors while rewriting the message are swallowed and the caller just gets
                // null.
                return null;
            }
        }
        return null;
    }

    /**
     * 在WebView中执行JS脚本
     */
    @Override
    public void doJs(final String script) {
        // Hands the script to BackgroundRunner, which runs LoadUrlRunnable to load it as a
        // javascript: URL; no value comes back from the page.
        BackgroundRunner.execute(new LoadUrlRunnable(this, script));
    }

    /**
     * 页面加载时取消之前的握手计时，并重新开始握手计时
     */
    @Override
    public void onPageLoad() {
        // Each load restarts the handshake: the previous timer is cancelled silently (timeout -1),
        // and a new one waits JSBRIDGE_HANDSHAKE_TIMEOUT, 5000 ms, for onPageReady.
        handshakeReady = false;
        if (handshakeTimer != null) {
            handshakeTimer.cancel();
        }
        handshakeTimer = new HandshakeTimer();
        handshakeTimer.start();
    }

    /**
     * 握手完成，标记Bridge已就绪
     */
    @Override
    public void onPageReady() {
        // Needs onPageLoad to have run first, since handshakeTimer is created there; complete
        // reports onHandshakeReady unless that timer has already fired.
        handshakeTimer.complete();
        handshakeReady = true;
    }

    /**
     * 抛出异常: Unsupports operation
     */
    @Override
    public JSONObject sendCommand(JSONObject command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendCommand(JSONObject command, TaskListener<JSONObject> listener) {
        // Before the handshake completes, and again after each onPageLoad until the next
        // onPageReady, commands are not sent and the listener gets onTimeout immediately.
        if (handshakeReady) {
            // The constructor registers and initializes the request, so no reference is kept here.
            new PendingRequest(listener, command);
        } else {
            listener.onTimeout();
        }
    }

    /**
     * 握手定时器
     */
    class HandshakeTimer {
        /**
         * Gives HandshakeCheckRunnable access to the enclosing bridge's handler and listener.
         */
        final CBJSBridgeBaseImp outer = CBJSBridgeBaseImp.this;
        /**
         * Set by HandshakeCheckRunnable on its first run, so only one of ready, cancel or timeout
         * takes effect per timer.
         */
        boolean fired = false;
        /**
         * Also a mode code for HandshakeCheckRunnable: 5000 after start, 0 after complete, -1
         * after cancel.
         */
        long timeout;

        /**
         * 超时任务对象
         */
        private Runnable timeoutTask = new HandshakeCheckRunnable(this);

        /**
         * 启动握手计时
         */
        public void start() {
            timeout = JSBRIDGE_HANDSHAKE_TIMEOUT;
            // If neither complete nor cancel runs first, the delayed run sees timeout 5000 and
            // reports onHandshakeTimeout.
            handler.postDelayed(timeoutTask, timeout);
        }

        /**
         * 握手完成
         */
        public void complete() {
            timeout = 0L;
            // Runs the check directly rather than posting it; the check then removes the
            // still-pending delayed post.
            this.timeoutTask.run();
        }

        /**
         * 握手取消
         */
        public void cancel() {
            timeout = -1L;
            this.timeoutTask.run();
        }
    }

    /**
     * 待处理请求对象
     */
    class PendingRequest extends AbstractTask {
        /**
         * Lets PendingRequestCleanup reach pendingRequests.
         */
        final CBJSBridgeBaseImp bridge = CBJSBridgeBaseImp.this;
        String requestId;
        private JSONObject message;

        /**
         * 待处理请求构造函数
         */
        public PendingRequest(TaskListener<JSONObject> listener, JSONObject message) {
            this.message = message;
            // A fresh UUID per command; JS must send it back as responseId for handleMessage to
            // route the reply to this task.
            requestId = UUID.randomUUID().toString();
            // Stays in pendingRequests until the PendingRequestCleanup added next removes it when
            // the task completes.
            pendingRequests.put(requestId, this);
            addTaskListener(new PendingRequestCleanup(this));
            // The command's own timeout field sets the task timeout, otherwise
            // JSCOMMAND_DEFAULT_TIMEOUT: {"timeout":1000} gives 1000, and no field gives 200.
            this.initialize(listener, message.optInt(ATTR_TIMEOUT, JSCOMMAND_DEFAULT_TIMEOUT), "default");
        }

        @Override
        public Object doTask() {
            return notifyStart();
        }

        public JSONObject notifyStart() {
            try {
                // requestId is written into the caller's message object itself; if that put fails
                // the error is only logged and nothing is sent.
                message.put(ATTR_REQUEST_ID, requestId);
                dispatchMessage(message);
            } catch (JSONException e) {
                CBLogger.t(e);
            }
            return null;
        }
    }
}
