package com.lanvelix.cbframework.webview.servlet.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's requests to the bank (server.do) and its session questions (session.do), through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class PageServletsTest {

	private static final String ANSWER = "javascript:" + CBJSBridge.JSBF_SEND_MESSAGE + "(";

	private WebView pageView;
	private int requests;

	@Before
	public void start() throws Exception {
		WebPageStage.startBank();
		// the framework registers its servlets at the end of its start, which stays behind the licence
		CBServletManager.INSTANCE.registServlet("server.do", new CBServerServlet()).registServlet("session.do",
				new CBSessionServlet());
		pageView = new CBJSWebView(new WebPageStage().openPage(), "file:///", "text/html", "UTF-8", null);
	}

	@After
	public void stop() {
		WebPageStage.stopBank();
	}

	private JSONObject call(String url, JSONObject data) throws Exception {
		String id = "p" + (++requests);
		JSONObject cmd = new JSONObject().put("requestId", id).put("url", url);
		if (data != null) {
			cmd.put("data", data);
		}
		Object bridge = shadowOf(pageView).getJavascriptInterface(CBJSBridge.JAVASCRIPT_BRIDGE);
		Method send = bridge.getClass().getMethod("sendMessage", String.class);
		send.setAccessible(true);
		send.invoke(bridge, cmd.toString());
		long end = System.currentTimeMillis() + 4000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			String js = shadowOf(pageView).getLastLoadedUrl();
			if (js != null && js.startsWith(ANSWER)) {
				JSONObject answer = new JSONObject(js.substring(ANSWER.length(), js.length() - 1));
				if (id.equals(answer.optString("responseId"))) {
					return answer;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no answer to " + url);
	}

	@Test
	public void pageRequestGoesToTheBankInTheSessionAndSessionStateFollowsTheLogin() throws Exception {
		String customer = CBConstant.URL_BASE + "cbframework.do?act=PEMBGCST";
		assertEquals("1", call("client:///session.do?act=getSessionState", null).getString("data"));
		// a login-only request before the login: the bank's refusal reaches the page
		assertEquals("MBFO010", call(customer, new JSONObject()).getJSONObject("data").getString("RETCODE"));

		WebPageStage.login();
		assertEquals("0", call("client:///session.do?act=getSessionState", null).getString("data"));
		JSONObject answer = call(customer, new JSONObject()).getJSONObject("data");
		assertEquals("AAAAAAA", answer.getString("RETCODE"));
		assertEquals("9900000001", answer.getString("CSTNO"));
	}
}
