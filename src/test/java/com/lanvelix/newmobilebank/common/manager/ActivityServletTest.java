package com.lanvelix.newmobilebank.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.hce.aidl.hceInterface;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.widget.SimpleAlertDialog;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** activity.do's settings and wallet actions, called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityServletTest {

	private final ActivityServlet servlet = new ActivityServlet();
	private final List<JSONObject> answers = new ArrayList<JSONObject>();

	@Before
	public void frameworkConfig() throws Exception {
		// the framework's application and settings, as FrameworkManager2.init sets them
		java.lang.reflect.Field app = FrameworkManager2.class.getDeclaredField("app");
		app.setAccessible(true);
		app.set(FrameworkManager2.INSTANCE, RuntimeEnvironment.getApplication());
		CBConstant.initialization();
	}

	/** A page call handled on the calling thread; returns the task the page waits on. */
	private AbstractTask<JSONObject> call(String action, JSONObject data) throws Exception {
		AbstractTask<JSONObject> task = WebPageStage.task(answers);
		answers.clear();
		servlet.handleRequest(WebPageStage.request("client:///activity.do?act=" + action, data), task);
		WebPageStage.idle();
		return task;
	}

	private JSONObject answer(String action, JSONObject data) throws Exception {
		call(action, data);
		assertEquals(action, 1, answers.size());
		return answers.get(0).getJSONObject("data");
	}

	@Test
	public void settingsActionsKeepThePagesChoicesAndUnknownActionsAreDropped() throws Exception {
		call("MsgRefuse", null);
		assertEquals(0L, PhoneUtil.getValueFromSharedPreferences("noticeOpen", -1L));
		call("MsgReceive", null);
		assertEquals(1L, PhoneUtil.getValueFromSharedPreferences("noticeOpen", -1L));

		// the secure keyboard's random order is kept in the storage registry (its file storage, once the app's
		// start has made the handshake), which the keyboards read
		WebPageStage.startBank();
		try {
			new WebPageStage().openPage();
			call("keywordOrderSet", new JSONObject().put("order", "1"));
			assertEquals("true", StorageRegistry.getString("MOBILEBANK_KEYBOARD_IS_RANDOM", "false"));
			assertEquals("1", answer("keywordStatus", null).getString("order"));
			call("keywordOrderSet", new JSONObject().put("order", "0"));
			assertEquals("0", answer("keywordStatus", null).getString("order"));
		} finally {
			WebPageStage.stopBank();
		}

		assertFalse(answer("getHceWelcomeFlag", null).getBoolean("result"));
		call("setHceWelcomeFlag", new JSONObject().put("isSkipWelcomePage", true));
		assertTrue(answer("getHceWelcomeFlag", null).getBoolean("result"));

		// a logged-out user: no login name, no customer level
		assertEquals("", answer("getLoginName", null).getString("loginName"));
		assertFalse(answer("financialAuthority", null).has("userType"));

		AbstractTask<JSONObject> unknown = call("noSuchAction", new JSONObject());
		assertTrue(answers.isEmpty());
		assertFalse(Parameters.taskMap.containsKey(unknown.getTaskId()));
	}

	@Test
	public void walletSupportAndInstallChecks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
		assertFalse(answer("isSupportHce", null).getBoolean("result"));
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		assertTrue(answer("isSupportHce", null).getBoolean("result"));

		assertFalse(answer("isHceInstalled", null).getBoolean("result"));
		PackageInfo wallet = new PackageInfo();
		wallet.packageName = "com.lanvelix.hce";
		shadowOf(app.getPackageManager()).installPackage(wallet);
		assertTrue(answer("isHceInstalled", null).getBoolean("result"));
	}

	/** The wallet app (another program) as the bound service: its cards in memory. */
	static class Wallet extends hceInterface.Stub {
		final List<String> cards = new ArrayList<String>();
		String defaultCard = "";
		String userId;

		public String applyCard(String order) {
			try {
				String pan = "62" + (cards.size() + 1);
				cards.add(new JSONObject().put("tokenPan", pan).put("ACCNO", new JSONObject(order).getString("ACCNO")).toString());
				return new JSONObject().put("status", "1").put("tokenPan", pan).toString();
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}

		public String applyActivationCode(String tokenPan) {
			return "{\"status\":\"1\"}";
		}

		public String requestActivateCard(String tokenPan, String code) {
			return "{\"status\":\"1\"}";
		}

		public String revokeCard(String tokenPan) {
			return "{\"status\":\"1\"}";
		}

		public boolean displayHceWait(String msg) {
			return true;
		}

		public String getCpsVersionCode() {
			return "1.3.0";
		}

		public String getDefaultPaymentCard() {
			for (String c : cards) {
				if (c.contains("\"" + defaultCard + "\"")) {
					return c;
				}
			}
			return "";
		}

		public boolean getIsKeyguardUnLockedPay() {
			return false;
		}

		public List<String> getPaymentCards() {
			return cards;
		}

		public String getRegisterUserId() {
			return userId;
		}

		public boolean isCpsClientInitialized() {
			return true;
		}

		public String isCpsClientInitializedN() {
			return "";
		}

		public String requestHceData(String order) {
			return "{}";
		}

		public boolean setDefaultPaymentCard(String tokenPan) {
			defaultCard = tokenPan;
			return true;
		}

		public void setIsKeyguardUnLockedPay(boolean locked) {
		}
	}

	private WebView pageView;

	/** The page's call through the bridge (the servlet runs on the bridge's pool, as in the app). */
	private JSONObject pageCall(String action, JSONObject data) throws Exception {
		return WebPageStage.send(pageView, "client:///activity.do?act=" + action, data);
	}

	@Test
	public void walletPageBindsTheWalletOnlyForALoggedInUserAndManagesItsCards() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Wallet wallet = new Wallet();
		Intent bind = new Intent("com.lanvelix.hce.aidl.service").setPackage("com.lanvelix.hce");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.lanvelix.hce", "Wallet"), wallet);
		WebPageStage.startBank();
		try {
			WebPageStage stage = new WebPageStage();
			CBWebviewActivity page = stage.openPage();
			pageView = new CBJSWebView(page, "file:///", "text/html", "UTF-8", null);

			// logged out: the wallet isn't bound and the user is told to log in first
			assertFalse(pageCall("bindHceService", null).getJSONObject("data").getBoolean("result"));
			assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleAlertDialog && ShadowDialog.getLatestDialog().isShowing());

			WebPageStage.login();
			assertTrue(pageCall("bindHceService", null).getJSONObject("data").getBoolean("result"));
			// the wallet learns the customer number from the bank (PEMBGCST)
			assertEquals("9900000001", Parameters.userInfo.getmCtno());
			assertEquals("1", pageCall("applyCard", new JSONObject().put("ACCNO", "6217000011112222")).getJSONObject("data").getString("status"));
			assertTrue(pageCall("setDefaultPaymentCard", new JSONObject().put("tokenPan", "621")).getJSONObject("data").getBoolean("result"));
			assertEquals("6217000011112222", pageCall("getDefaultPaymentCard", null).getJSONObject("data").getString("ACCNO"));
			assertEquals(1, pageCall("getPaymentCards", null).getJSONArray("data").length());
			wallet.userId = "9900000002";
			assertTrue(pageCall("checkUserisChange", null).getJSONObject("data").getBoolean("result"));
		} finally {
			WebPageStage.stopBank();
		}
	}
}
