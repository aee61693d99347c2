package com.lanvelix.cbframework.webview.bridge;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.TaskListener;

import org.json.JSONObject;

/**
 * 定义框架的JS代码和Java代码之间的通信接口。
 *
 * <p>{@link JSBridgeListener}提供了在{@link CBJSBridge}中接收来自{@code DomToJava}的消息的接口。</p>
 *
 */
public interface CBJSBridge {
    /**
     * 需要在WebView的网页加载时被调用，启动握手计时。
     */
    void onPageLoad();

    /**
     * 需要在WebView的网页内部完成握手之后被调用。
     */
    void onPageReady();

    /**
     * 处理JS传递过来的指令。
     * @param jsCommand JS传递过来的指令
     * @param opt 原始的options，允许Java做一些处理逻辑。
     * @param nativeHandle native传递过来的原始对象，允许Java做一些处理逻辑。
     * @return 是否向JS返回了响应数据。
     */
    boolean handleJsCommand(JSONObject jsCommand, JSONObject opt, Object nativeHandle);

    /**
     * Java同步发送指令方法。
     * <p>推荐使用异步方式{@link #sendCommand(JSONObject, TaskListener)}来发送消息</p>
     * @param command 将要发送的指令对象。
     * @return 返回消息对象
     */
    JSONObject sendCommand(JSONObject command);

    /**
     * Java的异步消息发送方法。
     * @param command 将要绑定发送的指令对象。
     * @param listener 响应接收监听。
     */
    void sendCommand(JSONObject command, TaskListener<JSONObject> listener);


    /**
     * <p>定义JSBridge与使用JSBridge的{@code CBJSWebView}之间的接口。</p>
     * <strong>包含的事件及回调说明：</strong>
     * <ul>
     * <li>JSblocking命令到来时的回调{@link #onSyncJsCommand}</li>
     * <li>JS命令异步请求</li>
     * <li>Bridge与WebView完成握手同步</li>
     * <li>Bridge与WebView完成握手同步超时</li>
     * </ul>
     *
     */
	public interface JSBridgeListener {

		/**
         * 同步消息处理回调.
		 */
		void onSyncJsCommand(JSONObject command);

		/**
         * Java消息异步处理回调.
		 * @param command JS指令
         * @param webviewTask WebView所使用的回调接口
		 */
		void onAsyncJsCommand(JSONObject command, AbstractTask<JSONObject> webviewTask);

		/**
         * Javascript握手成功回调.
		 */
		void onHandshakeReady();

		/**
         * Javascript握手失败回调.
		 */
		void onHandshakeTimeout();
	}

    /**
     * 握手超时时间（毫秒）.
     */
	public static final long JSBRIDGE_HANDSHAKE_TIMEOUT = 5000L;

	/** 命令类型：{@value}. */
	public static final String COMMAND_TYPE_REQUEST = "request";

	/** 命令类型：{@value}. */
	public static final String COMMAND_TYPE_RESPONSE = "response";

	/** 命令类型：{@value}. */
	public static final String COMMAND_TYPE_CANCEL = "cancel";

	/** 命令类型：{@value}. */
	public static final String COMMAND_TYPE_TIMEOUT = "timeout";

	/** {@value}. */
	public static final String ATTR_COMMAND_TYPE = "_type_";

	/** {@value}. */
	public static final String ATTR_COMMAND_ID = "_id_";

    /**
     * 阻塞否命令
     */
	public static final String ATTR_BLOCK = "waiting";

	public static final String ATTR_REQUEST_ID = "requestId";

	public static final String ATTR_RESPONSE_ID = "responseId";

	public static final String ATTR_RESULT = "result";

	public static final String ATTR_DATA = "data";

	public static final String ATTR_ERROR_MESSAGE = "errmsg";

    /**
     * 关联参数
     */
	public static final String ATTR_CONTINUE = "continue";

    /**
     * 命令超时默认时间
     */
	public static final int JSCOMMAND_DEFAULT_TIMEOUT = 200;

	public static final String ATTR_URL = "url";

	public static final String ATTR_CANCELABLE = "cancelable";

	public static final String ATTR_TIMEOUT = "timeout";

	public static final int RESULT_SUCCESS = 0;

	public static final int RESULT_TIMEOUT = -100;

	public static final int RESULT_ERROR = 1;

	public static final int RESULT_CANCEL = -200;

	public static final String JSBF_SEND_MESSAGE = "CBUI.Bridge.sendMessage";

	/** {@value}. */
	public static final String JAVASCRIPT_BRIDGE = "WebViewJavascriptBridge";

	/**
     * WebView到JS的方法调用.
	 * @param script JS脚本
	 */
	void doJs(String script);
}
