package com.lanvelix.cbframework.webview.bridge.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CBJSBridgeJavaInterfaceImpTest {

	private static final String PREFIX = "javascript:" + CBJSBridge.JSBF_SEND_MESSAGE + "(";

	private WebView webView;
	private CBJSBridgeJavaInterfaceImp.JavaInterface page;
	private int asyncCommands;

	@Before
	public void setUp() throws Exception {
		FrameworkManager2.init(RuntimeEnvironment.getApplication()); // the framework's start registers storage.do
		webView = new WebView(RuntimeEnvironment.getApplication());
		new CBJSBridgeJavaInterfaceImp(webView, new CBJSBridge.JSBridgeListener() {
			public void onSyncJsCommand(JSONObject command) {
			}

			public void onAsyncJsCommand(JSONObject command, AbstractTask<JSONObject> task) {
				asyncCommands++;
			}

			public void onHandshakeReady() {
			}

			public void onHandshakeTimeout() {
			}
		});
		ShadowWebView shadow = shadowOf(webView);
		page = (CBJSBridgeJavaInterfaceImp.JavaInterface) shadow.getJavascriptInterface(CBJSBridge.JAVASCRIPT_BRIDGE);
	}

	/** Sends a page command through WebViewJavascriptBridge.sendMessage and waits for the answer the page's callback gets. */
	private JSONObject send(String requestId, String url, JSONObject data) throws Exception {
		JSONObject cmd = new JSONObject().put("requestId", requestId).put("url", url);
		if (data != null) {
			cmd.put("data", data);
		}
		page.sendMessage(cmd.toString());
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			String js = shadowOf(webView).getLastLoadedUrl();
			if (js != null && js.startsWith(PREFIX)) {
				JSONObject answer = new JSONObject(js.substring(PREFIX.length(), js.length() - 1));
				if (requestId.equals(answer.optString("responseId"))) {
					return answer;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no answer to request " + requestId);
	}

	@Test
	public void pageCallReachesItsServletAndTheAnswerComesBack() throws Exception {
		JSONObject set = send("r1", "client:///storage.do?act=set", new JSONObject().put("key", "k").put("value", "v1"));
		assertEquals(CBJSBridge.RESULT_SUCCESS, set.getInt("result"));

		JSONObject get = send("r2", "client:///storage.do?act=get", new JSONObject().put("key", "k"));
		assertEquals(CBJSBridge.RESULT_SUCCESS, get.getInt("result"));
		assertEquals("v1", get.getString("data"));
		assertEquals(2, asyncCommands);
	}

	@Test
	public void callToUnknownServletOrActAnswersWithError() throws Exception {
		assertEquals(CBJSBridge.RESULT_ERROR, send("r3", "client:///nosuch.do?act=get", null).getInt("result"));
		JSONObject badAct = send("r4", "client:///storage.do?act=drop", new JSONObject());
		assertEquals(CBJSBridge.RESULT_ERROR, badAct.getInt("result"));
		assertTrue(badAct.getJSONObject("data").has("RETCODE"));
	}
}
