package com.lanvelix.newmobilebank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.CBWebView;
import com.lanvelix.cbframework.webview.bridge.CBJSBridge;
import com.lanvelix.mobilebank.activity.account.XyGjMenuActivity;
import com.lanvelix.mobilebank.activity.fund.FundTradeDetailActivity;
import com.lanvelix.mobilebank.activity.fund.NewFundQueryActivity;
import com.lanvelix.mobilebank.activity.investment.InnvestmentQueryActivity;
import com.lanvelix.mobilebank.activity.setting.DateQueryActivity;
import com.lanvelix.mobilebank.activity.transferaccount.XinjinbaoActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.util.Util;

import java.lang.reflect.Method;
import java.time.Duration;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The web container as a menu tap opens it: the page (whose sealed template stays behind the licence) talks to
 * native code through the bridge; the test plays the page's part.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

	private static final String ANSWER = "javascript:" + CBJSBridge.JSBF_SEND_MESSAGE + "(";

	private Application app;
	private CBWebviewActivity page;
	private CBJSWebView jsWebView;
	private int requests;

	@Before
	public void openPage() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Element menu = DocumentHelper.createElement("menu");
		menu.addAttribute("id", "100107");
		menu.addAttribute("title", "账户管理");
		menu.addAttribute("url", "html|account/manage.html");
		Util.gotoHtmlPage(app, new JSONObject().put("ACCNO", "6217"), menu);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CBWebviewActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<CBWebviewActivity> controller = Robolectric.buildActivity(CBWebviewActivity.class, intent).setup();
		page = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		CBWebView container = (CBWebView) page.findViewById(R.id.id_webview);
		jsWebView = (CBJSWebView) container.getChildAt(0);
	}

	/** The page's WebViewJavascriptBridge.sendMessage(cmd). */
	private void pageSends(JSONObject cmd) throws Exception {
		Object bridge = shadowOf((WebView) jsWebView).getJavascriptInterface(CBJSBridge.JAVASCRIPT_BRIDGE);
		Method send = bridge.getClass().getMethod("sendMessage", String.class);
		send.setAccessible(true);
		send.invoke(bridge, cmd.toString());
	}

	/** The page calls URL through the bridge; returns the request's id. */
	private String send(String url, JSONObject data) throws Exception {
		String id = "r" + (++requests);
		JSONObject cmd = new JSONObject().put("requestId", id).put("url", url);
		if (data != null) {
			cmd.put("data", data);
		}
		pageSends(cmd);
		return id;
	}

	/** What native code last ran in the page (CBUI.Bridge.sendMessage(...)), once it matches. */
	private JSONObject awaitMessage(String key, String value) throws Exception {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			String js = shadowOf((WebView) jsWebView).getLastLoadedUrl();
			if (js != null && js.startsWith(ANSWER)) {
				JSONObject message = new JSONObject(js.substring(ANSWER.length(), js.length() - 1));
				if (value.equals(message.optString(key))) {
					return message;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the page got no " + key + "=" + value);
	}

	/** The page calls URL and gets the answer to its callback. */
	private JSONObject call(String url, JSONObject data) throws Exception {
		return awaitMessage("responseId", send(url, data));
	}

	@Test
	public void menuTitleShowsThenThePageSetsItsTitleAndClosesTheScreen() throws Exception {
		TextView title = (TextView) page.findViewById(R.id.id_webview_title_centertext);
		assertEquals("账户管理", title.getText().toString());

		// the page's parameters reach it with its template, which stays behind the licence
		assertEquals(CBJSBridge.RESULT_SUCCESS, call("client:///browser.do?act=init", null).getInt("result"));

		call("client:///browser.do?act=setTitle", new JSONObject().put("title", "我的账户"));
		assertEquals("我的账户", title.getText().toString());

		call("client:///browser.do?act=close", new JSONObject());
		assertTrue(page.isFinishing());
	}

	@Test
	public void backAsksTheReadyPageToGoBackAndClosesAPageThatIsNotReady() throws Exception {
		// before the page has made the bridge handshake, back closes the screen
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());

		CBWebviewActivity second = Robolectric.buildActivity(CBWebviewActivity.class, page.getIntent()).setup().get();
		jsWebView = (CBJSWebView) ((CBWebView) second.findViewById(R.id.id_webview)).getChildAt(0);
		shadowOf((WebView) jsWebView).getWebViewClient().onPageFinished(jsWebView, "file:///account/manage.html");
		call("client:///browser.do?act=ready", null);
		// a ready page is asked to go back in its own history and answers; the screen stays
		second.findViewById(R.id.id_webview_title_leftbutton).performClick();
		JSONObject back = awaitMessage("url", "fun:history_back");
		pageSends(new JSONObject().put("responseId", back.getString("requestId")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(second.isFinishing());
		// a page that doesn't answer in time is left: the screen closes
		second.findViewById(R.id.id_webview_title_leftbutton).performClick();
		for (int i = 0; i < 100 && !second.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertTrue(second.isFinishing());
	}

	/** The page's action asks for a title-bar button; after the button shows, returns it. */
	private View buttonFor(String action, JSONObject data, int type, int viewId) throws Exception {
		send("client:///activity.do?act=" + action, data);
		View button = page.findViewById(viewId);
		long end = System.currentTimeMillis() + 3000;
		while (ResponseBundle.getInstance().getSearchGlassesType() != type || button.getVisibility() != View.VISIBLE) {
			assertTrue(action + " shows no button", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
		return button;
	}

	private String tapOpens(View button) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
	}

	@Test
	public void eachTitleBarButtonAPageAsksForDoesItsJob() throws Exception {
		int search = R.id.id_webview_title_righttext_search, add = R.id.id_webview_title_righttext_add;
		JSONObject dates = new JSONObject().put("SYSTIME", "20240105");
		// filters: the button opens the filter screen that answers the page
		Object[][] filters = {
				{ "foundQuery", new JSONObject().put("FUNDTYPE", "1"), 2, search, NewFundQueryActivity.class },
				{ "OptionLog", new JSONObject(), 3, search, DateQueryActivity.class },
				{ "DetailQueryShow", new JSONObject().put("CURRTYPE", "001"), 14, add, DetailQueryActivity.class },
				{ "IsPrdListQry", null, 19, search, InsuranceProductQueryActivity.class },
				{ "searchRemitOut", dates, 22, search, XinjinbaoActivity.class },
				{ "financialTradeDetail", new JSONObject(), 26, search, InnvestmentQueryActivity.class },
				{ "fundTradeDetail", new JSONObject(), 28, search, FundTradeDetailActivity.class },
				{ "searchConditoin", dates, 263, search, XyGjMenuActivity.class },
				{ "financialQuery", new JSONObject(), 1, search, FinancialTransferDemandActivity.class },
				{ "TranQueryShow", null, 16, search, OverseaPayeeQueryActivity.class },
				{ "foundMenu", new JSONObject("{list:[{subMenu:'赎回'}]}"), 4, R.id.id_webview_title_righttext_point,
						HtmlBottomMenuActivity.class },
				{ "moredetail", new JSONObject("{list:[{subMenu:'交易明细'}]}"), 7, R.id.id_webview_title_righttext_point,
						HtmlBottomMenuActivity.class } };
		for (Object[] f : filters) {
			View button = buttonFor((String) f[0], (JSONObject) f[1], (Integer) f[2], (Integer) f[3]);
			assertEquals((String) f[0], ((Class<?>) f[4]).getName(), tapOpens(button));
		}

		// shares: the button hands the page's share content to the share panel
		String[][] shares = { { "RedPacketShare", "{CHANNEL:'[\\'Wechat\\']',PKGTITLE:'红包',PKGURL:'https://127.0.0.1/p',PKGIMG:'i.png'}", "21" },
				{ "topRightCornerWebChatShare", "{SHARECHANNEL:'[]',SHARETITLE:'活动',SHAREOPENSITEURL:'https://127.0.0.1/a'}", "262" },
				{ "financialShare", "{PRDDEADLINE:'90天',PRDNAME:'稳健理财',STARTAMT:'50000',INCOMERATE:'4.1%'}", "12" } };
		for (String[] sh : shares) {
			View button = buttonFor(sh[0], new JSONObject(sh[1]), Integer.parseInt(sh[2]), add);
			assertEquals(sh[0], Intent.ACTION_CHOOSER, tapOpens(button));
		}

		// "+" and "我的捐款": the button answers the waiting page
		buttonFor("PlusShow", null, 10, add).performClick();
		assertEquals("0", awaitMessage("responseId", "r" + requests).getJSONObject("data").getString("type"));
		View donation = buttonFor("MyContri", null, 11, R.id.id_webview_title_righttext);
		assertEquals("我的捐款", ((TextView) donation).getText().toString());
		donation.performClick();
		assertEquals("0", awaitMessage("responseId", "r" + requests).getJSONObject("data").getString("type"));
		// the other buttons that answer the waiting page: label (where the page's action gives one), what they hand back
		int text = R.id.id_webview_title_righttext, setting = R.id.id_webview_title_righttext_setting;
		Object[][] answering = { { "AddCreditCard", null, 6, text, "签约", "result", "签约" },
				{ "BillStage", null, 8, text, "分期", "result", "签约" }, { "RefreshRate", null, 15, text, "刷新", "type", "0" },
				{ "RightButtonWithTitle", new JSONObject().put("title", "明细"), 20, text, "明细", "title", "明细" },
				{ "XJBSetting", null, 17, setting, null, "type", "0" }, { "RollIntScales", null, 8327, setting, null, "type", "0" } };
		for (Object[] a : answering) {
			View button = buttonFor((String) a[0], (JSONObject) a[1], (Integer) a[2], (Integer) a[3]);
			if (a[4] != null) {
				assertEquals((String) a[0], a[4], ((TextView) button).getText().toString());
			}
			button.performClick();
			assertEquals((String) a[0], a[6], awaitMessage("responseId", "r" + requests).getJSONObject("data").getString((String) a[5]));
		}

		// the page takes its buttons away
		send("client:///activity.do?act=btnDel", null);
		long end = System.currentTimeMillis() + 3000;
		while (donation.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, donation.getVisibility());
	}

	@Test
	public void aBankServedPageShowsAMessageOpensAChildPageWhoseResultComesBackAndLoadsAnother() throws Exception {
		// a menu item whose pages the bank serves (baseurl): they load from there, not from the sealed store
		String base = "https://127.0.0.1/mbank/pages/";
		Element menu = DocumentHelper.createElement("menu");
		menu.addAttribute("id", "100109");
		menu.addAttribute("title", "转账记录");
		menu.addAttribute("url", "html|transfer/list.html");
		menu.addAttribute("baseurl", base);
		Util.gotoHtmlPage(app, null, menu);
		CBWebviewActivity remote = Robolectric.buildActivity(CBWebviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		CBWebView container = (CBWebView) remote.findViewById(R.id.id_webview);
		CBJSWebView opener = (CBJSWebView) container.getChildAt(0);
		assertEquals(base + "transfer/list.html", shadowOf((WebView) opener).getLastLoadedUrl());
		jsWebView = opener;

		call("client:///browser.do?act=msgbox", new JSONObject().put("title", "提示").put("message", "已保存"));
		assertTrue(WebPageStage.dialogText(), WebPageStage.dialogText().startsWith("提示|已保存|"));

		// the child page lies over the page with the page's parameters; when it closes, its result answers the page
		String opened = send("client:///browser.do?act=openUrl",
				new JSONObject().put("url", "detail.html").put("param", new JSONObject().put("TRANNO", "T01")));
		for (int i = 0; i < 300 && container.getChildCount() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		CBJSWebView child = (CBJSWebView) container.getChildAt(1);
		assertEquals(base + "transfer/detail.html", shadowOf((WebView) child).getLastLoadedUrl());
		jsWebView = child;
		assertEquals("T01", call("client:///browser.do?act=init", null).getJSONObject("data").getString("TRANNO"));
		call("client:///browser.do?act=close", new JSONObject().put("RESULT", "撤销"));
		jsWebView = opener;
		assertEquals("撤销", awaitMessage("responseId", opened).getJSONObject("data").getString("RESULT"));
		assertEquals(1, container.getChildCount());

		// the page loads another in its place, relative to itself
		call("client:///browser.do?act=loadUrl", new JSONObject().put("url", "history/list.html"));
		assertEquals(base + "transfer/history/", opener.getURLPath());
		// an act the browser doesn't know fails the page's call
		assertEquals(CBJSBridge.RESULT_ERROR, call("client:///browser.do?act=print", null).getInt("result"));
	}

	@Test
	public void aPageAlertShowsItsTitleAndTextAndOkConfirmsIt() throws Exception {
		final boolean[] confirmed = new boolean[1];
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				confirmed[0] = r.getResult();
			}
		});
		// the page's alert('{"title":..,"message":..}') reaches the chrome client the container set on its WebView
		assertTrue(shadowOf((WebView) jsWebView).getWebChromeClient().onJsAlert(jsWebView, "file:///account/manage.html",
				"{\"title\":\"转账\",\"message\":\"余额不足\"}", result));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("转账", shadowOf(dialog).getTitle().toString());
		assertEquals("余额不足", shadowOf(dialog).getMessage().toString());
		assertFalse(confirmed[0]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);
		assertFalse(dialog.isShowing());
	}
}
