package com.lanvelix.cbframework.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.callback.SimpleTaskListener;
import com.lanvelix.cbframework.callback.TaskListener;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.ui.DialogManager;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;
import com.lanvelix.cbframework.webview.bridge.impl.CBJSBridgeJavaInterfaceImp;
import com.lanvelix.cbframework.webview.bridge.impl.CBJSBridgePromptImp;

import org.json.JSONException;
import org.json.JSONObject;

public class CBJSWebView extends CBBaseWebView {

	public enum Mode {
		REMOTE, LOCAL
	}

	CBJSBridge jsBridge;

	// 页面加载的根结点路径，用于补全模块的相对路径
	private String baseUrl;
	private String urlPath;

	// 数据来源
	private String dataString;
	private String mimeType;
	private String encoding;
	private String historyUrl;

	// 加载数据时所使用的数据参数
	private JSONObject param;

	// 页面级别Mode
	private Mode mode = Mode.LOCAL;

	// JS Bridge部分成员定义
	private TaskListener<JSONObject> commandCallback = new JsCommandCallback(this);
	private CBJSBridge.JSBridgeListener bridgeListener = new JsBridgeEventListener(this);

	//刷新标志位
	private boolean reloading;

	public CBJSWebView(Context context) {
		super(context);
		initWebView();
	}

	/**
	 * baseUrl must not be null, because the mode is taken from its prefix. urlPath starts out
	 * equal to baseUrl, so reload has a base before any relative load.
	 */
	public CBJSWebView(Context context, String baseUrl, String mimetype, String encoding, String historyUrl) {
		super(context);
		
		this.urlPath = baseUrl;
		this.baseUrl = baseUrl;
		this.mimeType = mimetype;
		this.encoding = encoding;
		this.historyUrl = historyUrl;
		
		setModeFromUrl(baseUrl);

		String userAgent = this.getSettings().getUserAgentString();
		this.getSettings().setUserAgentString(userAgent + " CBClient");
		
		initWebView();
	}

	private void initWebView() {
		DialogManager.initialize(getContext());
		
		final AlertDialog dialog = new AlertDialog.Builder(this.getContext()).setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false).create();
				
		// 透明背景
		this.setBackgroundColor(0x00000000);

		// Above API 16 the bridge uses a Java interface. Otherwise it uses prompt(), which works
		// only because JsWebChromeClient is installed below to catch prompts. With the interface
		// bridge, the superclass's BaseWebChromeClient stays in place.
		if (Build.VERSION.SDK_INT > 16) {
			jsBridge = new CBJSBridgeJavaInterfaceImp(this, bridgeListener);
		} else {
			jsBridge = new CBJSBridgePromptImp(this, bridgeListener);
		}

		this.setWebViewClient(new JsWebViewClient(this));

		if (jsBridge instanceof CBJSBridgePromptImp) {
			this.setWebChromeClient(new JsWebChromeClient(this, dialog));
		}
	}

	private void setModeFromUrl(String url) {
		mode = url.startsWith("file://") ? Mode.LOCAL : Mode.REMOTE;
	}

	// 重载上次数据
	private void reloadLastData() {
		loadData(dataString, param, mimeType, encoding);
	}

	public void changeLocalMode() {
		String resPath = CBConstant.PATH_RELEASE;
		if (resPath.startsWith("/")) {
			resPath = "file://" + resPath;
		}
		urlPath = resPath;
		baseUrl = resPath;
		setModeFromUrl(baseUrl);
	}
	
	/**
	 * Asks the listener to go back, then passes resArgs to the close listener. webViewListener
	 * must be set before this is called.
	 */
	public void close(JSONObject resArgs) {
		this.webViewListener.onGoBack();
		this.execClose(resArgs);
	}

	public String getBaseURL() {
		return baseUrl;
	}

	public CBJSBridge getJsBridge() {
		return jsBridge;
	}

	public Mode getMode() {
		return mode;
	}

	public JSONObject getParam() {
		return param;
	}

	public String getURLPath() {
		return urlPath;
	}

	@Override
	public void goBack() {
		// Lets the page handle back through the bridge. GoBackCallback asks the container to go
		// back only if the page does not answer before the timeout.
		JSONObject command = new JSONObject();
		try {
			command.put("url", "fun:history_back");
			sendCommand(command, new GoBackCallback(this));
		} catch (JSONException e) {
			CBLogger.t(e);
		}
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		this.loadData(data, null, mimeType, encoding);
	}

	public void loadData(String url, String data, JSONObject param) {
		int idx = url == null ? -1 : url.lastIndexOf("/");
		String path = (idx == -1 ? "" : url.substring(0, idx + 1));
		urlPath = baseUrl + path;
		
		loadData(data, param, mimeType, encoding);
	}

	public void loadData(String data, JSONObject param) {
		urlPath = baseUrl;
		loadData(data, param, mimeType, encoding);
	}

	// 重新加载时沿用上次存储的数据，仅更新参数
	public void loadData(String data, JSONObject param, String mimeType, String encoding) {
		// 如果非重新加载数据，则存储现有数据
		if (!reloading) {
			this.dataString = data;
		}
		this.param = param;
		
		this.loadDataWithBaseURL(urlPath, dataString, mimeType, encoding, historyUrl);
	}

	public void loadUrl(String url, JSONObject param) {
		super.loadUrl(url);
		this.param = param;

		int idx = url == null ? -1 : url.lastIndexOf("/");
		urlPath = (idx == -1 ? "" : url.substring(0, idx + 1));
	}

	/**
	 * A null data sends nothing, and the handler is never called.
	 */
	public void refreshPage(JSONObject data, SimpleTaskListener<JSONObject> handler) {
		if (data != null) {
			JSONObject command = new JSONObject();
			try {
				command.put("url", "fun:refresh_page");
				command.put("data", data);
				sendCommand(command, handler);
			} catch (JSONException e) {
				CBLogger.t(e);
			}
		}
	}
	
	@Override
	public void reload() {
		// reloading is true only during the synchronous loadData call, so the stored HTML is kept.
		// Nothing happens while urlPath is null, as after the one-argument constructor.
		if (urlPath != null) {
			reloading = true;
			reloadLastData();
			reloading = false;
		}
	}

	public void sendCommand(JSONObject command) {
		// Uses the shared JsCommandCallback, which only logs.
		sendCommand(command, commandCallback);
	}

	public void sendCommand(JSONObject command, TaskListener<JSONObject> callback) {
		jsBridge.sendCommand(command, callback);
	}

	public void setTitle(String title) {
		this.webViewListener.onSetTitle(title);
	}
}
