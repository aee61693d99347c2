package com.lanvelix.newmobilebank.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.hce.aidl.hceInterface;
import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.mobilebank.megvii.activity.ReadyActivity;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.widget.SimpleAlertDialog;
import com.lanvelix.newmobilebank.ui.AddFirstLevelFastMenuActivity;
import com.lanvelix.newmobilebank.ui.CBWebviewActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.lanvelix.newmobilebank.ui.MyCreditMenuListActivity;
import com.lanvelix.newmobilebank.ui.NoticeListActivity;
import com.lanvelix.newmobilebank.ui.WebPageStage;
import com.lanvelix.newmobilebank.ui.WebviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.dom4j.Element;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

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
		String version = "1.3.0";
		boolean initialized = true;
		String initializedN = "";
		String waitShown;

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
			waitShown = msg;
			return true;
		}

		public String getCpsVersionCode() {
			return version;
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
			return initialized;
		}

		public String isCpsClientInitializedN() {
			return initializedN;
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
	public void walletPageBindsTheWalletOnlyForALoggedInUserManagesItsCardsAndKeepsItCurrent() throws Exception {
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

			// the page's wait shows in the wallet; whether the wallet is ready: a wallet from 1.3.0 on says why not
			pageCall("DisplayHceWait", new JSONObject().put("msg", "正在处理"));
			assertEquals("正在处理", wallet.waitShown);
			wallet.initializedN = "{\"status\":\"0\",\"code\":\"HCE0101\"}";
			JSONObject ready = pageCall("isCpsClientInitialized", null).getJSONObject("data");
			assertFalse(ready.getBoolean("result"));
			assertEquals("HCE0101", ready.getString("code"));
			wallet.version = "1.2.0"; // an older one only says yes or no
			assertTrue(pageCall("isCpsClientInitialized", null).getJSONObject("data").getBoolean("result"));

			// the bank's wallet versions (PEHCQURL): this wallet is older than the oldest still allowed, so it must
			// be updated from the bank's address
			String url = "http://127.0.0.1:" + StandInServer.getPort() + "/mbank/files/hce.apk";
			StandInServer.SETTINGS.put("hce.version", "1.4.0");
			StandInServer.SETTINGS.put("hce.forceVersion", "1.3.5");
			StandInServer.SETTINGS.put("hce.url", url);
			assertTrue(pageCall("checkVersionUpdate", null).getJSONObject("data").getBoolean("result"));
			assertTrue(WebPageStage.dialogText(), WebPageStage.dialogText().contains("请点击确定更新HCE"));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			WebPageStage.idle();
			Intent update = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, update.getAction());
			assertEquals(url, update.getDataString());

			// a phone without the wallet: the package comes from the bank to the phone's storage, for the installer
			final byte[] apk = "PK\3\4 wallet package".getBytes();
			StandInServer.FILES.put("hce.apk", apk);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			final File stored = new File(Environment.getExternalStorageDirectory(), "examplebank_hce.apk");
			stage.call("loadHceApk", null);
			assertTrue(WebPageStage.dialogText(), WebPageStage.dialogText().contains("尚未安装HCE"));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			WebPageStage.waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return stored.isFile() && Arrays.equals(apk, Files.readAllBytes(stored.toPath()));
				}
			});

			// the page lets the wallet go
			stage.call("unbindHceService", null);
			assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		} finally {
			StandInServer.FILES.clear();
			WebPageStage.stopBank();
		}
	}

	/** The screen (its class, or its action where it names none) the app asked to start last; forgets the others. */
	private static String started() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
	}

	@Test
	public void pageActionsOpenTheirScreens() throws Exception {
		WebPageStage.startBank();
		try {
			WebPageStage stage = new WebPageStage();
			Object[][] opens = { { "opensetting", null, AddFirstLevelFastMenuActivity.class.getName() },
					{ "htmlForLogin", new JSONObject(), LoginActivity.class.getName() },
					{ "findpwd", null, LoginActivity.class.getName() },
					{ "FaceRec", null, ReadyActivity.class.getName() },
					{ "openHref", new JSONObject().put("url", "menu?href=1005002"), NoticeListActivity.class.getName() },
					{ "openHref", new JSONObject().put("url", "https://127.0.0.1/notice.html"), WebviewActivity.class.getName() },
					{ "financialSharePag", new JSONObject("{PRDDEADLINE:'90天',PRDNAME:'稳健理财',STARTAMT:'50000',INCOMERATE:'4.1%'}"),
							Intent.ACTION_CHOOSER },
					{ "shareCGIToWebChat", new JSONObject("{SHARECHANNEL:'[]',SHARETITLE:'活动',SHAREOPENSITEURL:'https://127.0.0.1/a'}"),
							Intent.ACTION_CHOOSER },
					{ "goBack", null, MainActivity.class.getName() },
					{ "GotoXYK", null, MyCreditMenuListActivity.class.getName() } };
			for (Object[] o : opens) {
				stage.openPage();
				started();
				stage.call((String) o[0], (JSONObject) o[1]);
				assertEquals((String) o[0], o[2], started());
			}
			assertTrue(stage.page.isFinishing()); // the credit-card list takes the page's place

			// a page of the credit-card list asks that leaving it goes back to the list
			stage.openPage();
			stage.call("BackGotoXYK", null);
			WebPageStage.click(stage.page.findViewById(R.id.id_webview_title_leftbutton));
			assertEquals(MyCreditMenuListActivity.class.getName(), started());
		} finally {
			WebPageStage.stopBank();
		}
	}

	/** updateMenu's answer to the page: the menu's state once any newer page of it is fetched. */
	private static int menuState(final WebPageStage stage, String menuId) throws Exception {
		stage.answers.clear();
		stage.call("updateMenu", new JSONObject().put("menuId", menuId));
		WebPageStage.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !stage.answers.isEmpty();
			}
		});
		return stage.answers.get(0).getJSONObject("data").getInt("state");
	}

	@Test
	public void menuUpgradeFetchesOnlyAMarkedPageTheClientCanShow() throws Exception {
		WebPageStage.startBank();
		try {
			WebPageStage stage = new WebPageStage();
			stage.openPage();
			Element item = (Element) AllMenuParseUtil.getInstance().getELementById(RuntimeEnvironment.getApplication(), "100107");
			// nothing to fetch: a menu the app doesn't know, or one whose page is current
			assertEquals(1, menuState(stage, "999999"));
			assertEquals(1, menuState(stage, "100107"));
			// a newer page is marked: the bank serves no pages without the licence, so the fetch fails and the mark stays
			item.addAttribute("needUpdate", "1");
			assertEquals(0, menuState(stage, "100107"));
			assertEquals("1", item.attributeValue("needUpdate"));
			// an item that needs a newer client isn't fetched
			item.addAttribute("minver", "9.9");
			assertEquals(1, menuState(stage, "100107"));
		} finally {
			WebPageStage.stopBank();
		}
	}

	@Test
	public void captchaPictureComesFromTheBankAndARegisteredUserIsHandedToHome() throws Exception {
		WebPageStage.startBank();
		try {
			WebPageStage stage = new WebPageStage();
			stage.openPage();
			// the picture code the bank draws for this session (MBVLCODE), in Base64 for the page
			stage.call("getTestPic", null);
			byte[] picture = Base64.decode(stage.answers.get(0).getJSONObject("data").getString("checkCode"), Base64.DEFAULT);
			assertNotNull(BitmapFactory.decodeByteArray(picture, 0, picture.length));
			boolean drawn = false;
			for (StandInServer.Session session : StandInServer.sessions()) {
				drawn |= session.getCaptcha() != null;
			}
			assertTrue(drawn);

			// registration's last page hands over to home through the bank (PEMBENLG): refused to a session the
			// bank hasn't logged in, done once it has
			stage.call("RegToHome", new JSONObject().put("USERID", StandInServer.bank().user().userId));
			WebPageStage.waitQuiet();
			assertNull(started());
			assertFalse(WebPageStage.dialogText().isEmpty());
			WebPageStage.login();
			stage.call("RegToHome", new JSONObject().put("USERID", StandInServer.bank().user().userId));
			WebPageStage.waitQuiet();
			assertEquals(MainActivity.class.getName(), started());
		} finally {
			WebPageStage.stopBank();
		}
	}
}
