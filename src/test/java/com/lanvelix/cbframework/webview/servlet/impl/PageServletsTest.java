package com.lanvelix.cbframework.webview.servlet.impl;

import static com.lanvelix.newmobilebank.ui.WebPageStage.send;
import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's requests to the bank (server.do) and its session questions (session.do), through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class PageServletsTest {

	@Rule
	public final WebPageStage stage = new WebPageStage();

	private WebView pageView;

	@Before
	public void start() throws Exception {
		pageView = new CBJSWebView(stage.openPage(), "file:///", "text/html", "UTF-8", null);
	}

	@Test
	public void pageRequestGoesToTheBankInTheSessionAndSessionStateFollowsTheLogin() throws Exception {
		String customer = CBConstant.URL_BASE + "cbframework.do?act=PEMBGCST";
		assertEquals("1", send(pageView, "client:///session.do?act=getSessionState", null).getString("data"));
		// a login-only request before the login: the bank's refusal reaches the page
		assertEquals("MBFO010", send(pageView, customer, new JSONObject()).getJSONObject("data").getString("RETCODE"));

		WebPageStage.login();
		assertEquals("0", send(pageView, "client:///session.do?act=getSessionState", null).getString("data"));
		JSONObject answer = send(pageView, customer, new JSONObject()).getJSONObject("data");
		assertEquals("AAAAAAA", answer.getString("RETCODE"));
		assertEquals("9900000001", answer.getString("CSTNO"));
		// the page's logout is only acknowledged: the session is the app's to end
		assertEquals(0, send(pageView, "client:///session.do?act=logout", null).getInt("result"));
		assertEquals("0", send(pageView, "client:///session.do?act=getSessionState", null).getString("data"));
	}
}
