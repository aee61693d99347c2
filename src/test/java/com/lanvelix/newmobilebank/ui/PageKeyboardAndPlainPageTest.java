package com.lanvelix.newmobilebank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.securitykeyboard.impl.SecureKeyboard;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.impl.CBKeyboardServlet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A page field's secure keyboard (keyboard.do) and the plain web page a page opens (WebviewActivity). */
@RunWith(RobolectricTestRunner.class)
public class PageKeyboardAndPlainPageTest {

	@Rule
	public final WebPageStage stage = new WebPageStage();

	@Test
	public void keysTypedIntoAPageFieldComeBackEncryptedUnderTheSessionKey() throws Exception {
		openPageWithItsWebView();
		List<JSONObject> answers = new ArrayList<JSONObject>();
		View keys = showDigitPad(new JSONObject(), answers);
		assertTrue(SecureKeyboard.INSTANCE.isShowing());

		WebPageStage.click(key(keys, "1"));
		WebPageStage.click(key(keys, "2"));
		WebPageStage.click(key(keys, Integer.valueOf(KeyEvent.KEYCODE_ENTER)));

		JSONObject done = answers.get(answers.size() - 1).getJSONObject("data");
		assertEquals(3, done.getInt("optype"));
		assertEquals("**", done.getString("text"));
		boolean underSessionKey = false;
		for (StandInServer.Session s : StandInServer.sessions()) {
			underSessionKey |= StandInServer.encryptField(s, "12").equalsIgnoreCase(done.getString("value"));
		}
		assertTrue(underSessionKey);
		assertEquals(0, answers.get(0).getJSONObject("data").getInt("optype"));
	}

	@Test
	public void aPageFieldWithoutEncryptionStaysMaskedAfterABackspace() throws Exception {
		openPageWithItsWebView();
		List<JSONObject> answers = new ArrayList<JSONObject>();
		View keys = showDigitPad(new JSONObject().put("encryptor", "false"), answers);
		WebPageStage.click(key(keys, "1"));
		WebPageStage.click(key(keys, "2"));
		WebPageStage.click(key(keys, Integer.valueOf(KeyEvent.KEYCODE_DEL)));
		assertEquals("*", answers.get(answers.size() - 1).getJSONObject("data").getString("text"));
	}

	@Test
	public void pageDigitKeysFollowTheAppsRandomKeyboardSetting() throws Exception {
		openPageWithItsWebView();

		stage.call("keywordOrderSet", new JSONObject().put("order", "1"));
		char[] random = digitPad().toCharArray();
		assertNotEquals("1234567890", new String(random));
		Arrays.sort(random);
		assertEquals("0123456789", new String(random));
		stage.call("keywordOrderSet", new JSONObject().put("order", "0"));
		assertEquals("1234567890", digitPad());
	}

	/** A page opened with a web view that the keyboard servlet serves (keyboard.do's bound view) */
	private void openPageWithItsWebView() {
		CBWebviewActivity page = stage.openPage();
		CBJSWebView view = new CBJSWebView(page, "file:///", "text/html", "UTF-8", null);
		((ViewGroup) page.findViewById(R.id.id_webview)).addView(view);
		((CBKeyboardServlet) CBServletManager.getServlet("keyboard.do")).bindJSWebview(view);
	}

	/** The page asks for the digit pad (keyboard.do show, keyboardType 2, with the page's other settings); its answers go to answers */
	private static View showDigitPad(JSONObject show, List<JSONObject> answers) throws Exception {
		CBServletManager.getServlet("keyboard.do").getInstance().handleRequest(WebPageStage.request("client:///keyboard.do?act=show",
				show.put("keyboardType", 2)), WebPageStage.task(answers));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return popupContent();
	}

	/** The digit pad's keys, row by row */
	private static String digitPad() throws Exception {
		StringBuilder pad = new StringBuilder();
		collectDigits(showDigitPad(new JSONObject(), new ArrayList<JSONObject>()), pad);
		return pad.toString();
	}

	private static void collectDigits(View v, StringBuilder pad) {
		if (v.getTag() instanceof String && "0123456789".contains((String) v.getTag())) {
			pad.append(v.getTag());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectDigits(((ViewGroup) v).getChildAt(i), pad);
			}
		}
	}

	@Test
	public void plainPageOpensTheUrlGoesBackInItsHistoryAndAnswersThePageThenCloses() throws Exception {
		stage.openPage();
		String url = CBConstant.URL_BASE + "help/notice.html";
		stage.call("openWebPage", new JSONObject().put("PageUrl", url));
		WebviewActivity web = WebPageStage.next(WebviewActivity.class);
		WebView view = web.webView;
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertTrue(shadowOf(view).getWebViewClient() instanceof WebviewPageClient);
		assertTrue(shadowOf(view).getWebChromeClient() instanceof WebviewChromeClient);

		// a link the person taps loads in the same page
		String link = CBConstant.URL_BASE + "help/detail.html";
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
		view.loadUrl(link);
		shadowOf(view).pushEntryToHistory(url); // the history the WebView keeps of what it loaded
		shadowOf(view).pushEntryToHistory(link);
		assertTrue(stage.answers.isEmpty());

		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		WebPageStage.idle();
		assertFalse(web.isFinishing());
		assertEquals(1, stage.answers.size());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	private static View popupContent() throws Exception {
		java.lang.reflect.Field f = SecureKeyboard.class.getDeclaredField("popup");
		f.setAccessible(true);
		return ((android.widget.PopupWindow) f.get(SecureKeyboard.INSTANCE)).getContentView();
	}

	/** The visible key with this label (a String) or key code (an Integer). */
	private static View key(View v, Object tag) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (!(v instanceof ViewGroup) && tag.equals(v.getTag())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View k = key(((ViewGroup) v).getChildAt(i), tag);
				if (k != null) {
					return k;
				}
			}
		}
		return null;
	}
}
