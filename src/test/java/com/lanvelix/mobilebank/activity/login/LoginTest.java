package com.lanvelix.mobilebank.activity.login;

import static com.lanvelix.mobilebank.activity.login.LoginStage.dialogText;
import static com.lanvelix.mobilebank.activity.login.LoginStage.typeSecure;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitFor;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.mobilebank.activity.setting.SettingOpenGesturePwdActivity;
import com.lanvelix.mobilebank.customview.LocusPassWordView;
import com.lanvelix.newmobilebank.ui.AdvDetailActivity;
import com.lanvelix.newmobilebank.ui.MainActivity;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Login from the login screen: user id, password on the secure keyboard, the server's answer and the routing;
 * the login page's ad (PEPTMHLQ) and its detail (PEPTMESI).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginActivity login;

	@Rule
	public final LoginStage session = new LoginStage();

	@Before
	public void setUp() throws Exception {
		login = LoginStage.open(LoginActivity.class, new Intent());
	}

	private void tryLogin(String userId, String password) throws InterruptedException {
		((EditText) login.findViewById(R.id.login_name)).setText(userId);
		if (password.length() > 0) {
			typeSecure((EditText) login.findViewById(R.id.edt_pwd), password);
		}
		// the screens ignore a tap within 400 ms of the last one (BaseActivity.isValidClick)
		Thread.sleep(410);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void idAndPasswordLogInAndOpenTheHomeScreenWithoutThePasswordInTheLog() throws Exception {
		tryLogin("standin01", "test1357");
		Intent next = waitForStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(Parameters.userInfo.getLoginFlag());
		assertEquals("9900000001", Parameters.userInfo.getCSTNO());
		assertEquals(6, FrameworkManager2.getSecurityState());
		// the field shows only the mask and sends the keyboard's cipher
		EditText pwd = (EditText) login.findViewById(R.id.edt_pwd);
		assertEquals("********", pwd.getText().toString());
		assertEquals(16 * 8, pwd.getTag().toString().length());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, String.valueOf(item.msg).contains("test1357"));
		}
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndThenThePictureCodeGoesWithTheLogin() throws Exception {
		tryLogin("standin01", "wrong246");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialogText().contains("用户名或密码错误");
			}
		});
		// the failure counts towards the day's lock: two tries are left
		assertTrue(dialogText(), dialogText().contains("2次"));
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_checkcode).getVisibility());
		assertFalse(Parameters.userInfo.getLoginFlag());
		assertNull(LoginStage.nextStarted());

		// the picture (MBVLCODE) shows; a wrong code is refused, the new picture's code logs in
		final View picture = login.findViewById(R.id.btn_pic_checkcode);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return picture.getBackground() instanceof BitmapDrawable && pictureCode() != null;
			}
		});
		EditText code = (EditText) login.findViewById(R.id.edt_checkcode);
		code.setText("0000".equals(pictureCode()) ? "1111" : "0000");
		tryLogin("standin01", "test1357");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialogText().contains("图形验证码错误") && pictureCode() != null;
			}
		});
		assertNull(LoginStage.nextStarted());
		code.setText(pictureCode());
		tryLogin("standin01", "test1357");
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	/** The text of the picture the bank showed this session */
	private static String pictureCode() {
		for (StandInServer.Session s : StandInServer.sessions()) {
			if (s.getCaptcha() != null) {
				return s.getCaptcha();
			}
		}
		return null;
	}

	@Test
	public void homeHeaderOpensTheLoginScreenAndOnceLoggedInLogsOutWhenConfirmed() throws Exception {
		MainActivity home = LoginStage.open(MainActivity.class, new Intent());
		while (LoginStage.nextStarted() != null) {
		}
		TextView header = (TextView) home.findViewById(R.id.id_header_user_login_status);
		FirstLoginTest.tap(header);
		assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());

		tryLogin("standin01", "test1357");
		waitForStarted();
		FirstLoginTest.tap(header);
		assertTrue(dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.are_you_sure_loginout)));
		SessionTest.tapShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !Parameters.userInfo.getLoginFlag();
			}
		});
		assertEquals("登录", header.getText().toString());
	}

	@Test
	public void firstLoginOfALevelThreeCustomerShowsTheBanksSingleAndDailyLimitsOnTheHomeScreen() throws Exception {
		// a first login (FSTLGFLAG 0, no registration channel) of a customer opened at level 3
		StandInServer.SETTINGS.put("login.FSTLGFLAG", "0");
		StandInServer.SETTINGS.put("login.OPENLEVEL", "3");
		tryLogin("standin01", "test1357");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Parameters.userInfo.getLoginFlag();
			}
		});
		// the home screen asks for the limits (PEMBLMQY) and shows the stand-in's amounts
		LoginStage.open(MainActivity.class, new Intent());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialogText().contains("为保证您的资金安全");
			}
		});
		assertTrue(dialogText(), dialogText().contains("单笔累计额度不得超过50000.00元，日累计额度不能超过200000.00"));
	}

	@Test
	public void randomKeyboardSettingShufflesThePasswordKeysAndOrderedPutsThemBack() throws Exception {
		keyboardOrder("1");
		LoginActivity random = LoginStage.open(LoginActivity.class, new Intent());
		String[] keys = passwordKeys(random);
		assertNotEquals("qwertyuiopasdfghjklzxcvbnm", keys[0]);
		assertNotEquals("1234567890", keys[1].substring(0, 10));
		char[] letters = keys[0].toCharArray();
		Arrays.sort(letters);
		assertEquals("abcdefghijklmnopqrstuvwxyz", new String(letters));

		keyboardOrder("0");
		LoginActivity ordered = LoginStage.open(LoginActivity.class, new Intent());
		keys = passwordKeys(ordered);
		assertEquals("qwertyuiopasdfghjklzxcvbnm", keys[0]);
		assertEquals("1234567890", keys[1].substring(0, 10));
		// the screens' ad requests are over before the stand-in stops
		for (LoginActivity screen : new LoginActivity[] { login, random, ordered }) {
			final ViewGroup ad = (ViewGroup) screen.findViewById(R.id.adv_img1);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ((ImageView) ad.getChildAt(0)).getDrawable() instanceof BitmapDrawable;
				}
			});
		}
	}

	/** The settings page's keywordOrderSet: "1" random keys, "0" ordered */
	private static void keyboardOrder(String order) throws Exception {
		CBServletRequest request = WebPageStage.request("client:///activity.do?act=keywordOrderSet", new JSONObject().put("order", order));
		CBServletManager.getServlet(request.getPath()).getInstance().handleRequest(request, WebPageStage.task(new ArrayList<JSONObject>()));
		LoginStage.idle();
	}

	/** The screen's password field tapped: its keyboard's letter keys, then (#+123) its digit and symbol keys */
	private static String[] passwordKeys(LoginActivity screen) {
		screen.findViewById(R.id.edt_pwd).performClick();
		LoginStage.idle();
		String letters = keys(LoginStage.keyboard().getContentView());
		LoginStage.keyboard().getContentView().findViewWithTag(Integer.valueOf(63)).performClick();
		String[] keys = { letters, keys(LoginStage.keyboard().getContentView()) };
		LoginStage.keyboard().getContentView().findViewWithTag(Integer.valueOf(66)).performClick();
		LoginStage.idle();
		return keys;
	}

	private static String keys(View v) {
		if (v instanceof Button && v.getTag() instanceof String) {
			return (String) v.getTag();
		}
		StringBuilder keys = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				keys.append(keys(((ViewGroup) v).getChildAt(i)));
			}
		}
		return keys.toString();
	}

	@Test
	public void emptyUserIdIsRefusedBeforeAnyRequest() throws Exception {
		int sessions = StandInServer.sessions().size();
		tryLogin("", "test1357");
		LoginStage.idle();
		assertTrue(dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.login_name_empty)));
		assertEquals(sessions, StandInServer.sessions().size());
		assertFalse(Parameters.userInfo.getLoginFlag());
	}

	@Test
	public void sessionTimeoutOffersLoginAgainWhichWorksInTheNewSession() throws Exception {
		tryLogin("standin01", "test1357");
		waitForStarted();
		LoginStage.pageCall("HandPassWordSet");
		SettingOpenGesturePwdActivity gesture = LoginStage.open(SettingOpenGesturePwdActivity.class, waitForStarted());
		StandInServer.SETTINGS.put("sessionTimeoutSeconds", "0");
		Thread.sleep(5);
		LocusPassWordView pad = (LocusPassWordView) gesture.findViewById(R.id.mLocusPassWordView);
		LoginStage.draw(pad, 0, 1, 2, 5);
		LoginStage.draw(pad, 0, 1, 2, 5);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialogText().contains("重新登录");
			}
		});
		StandInServer.SETTINGS.remove("sessionTimeoutSeconds");
		LoginStage.tapDialogButton("重新登录");
		assertFalse(Parameters.userInfo.getLoginFlag());
		Intent next = waitForStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// a new handshake, a new keyboard key: the password typed now is read by the server
		assertEquals(MainActivity.class.getName(), LoginStage.logIn().getComponent().getClassName());
		assertEquals(6, FrameworkManager2.getSecurityState());
	}

	@Test
	public void loginScreenShowsTheBanksLoginAdWhoseTapOpensItsDetail() throws Exception {
		final ImageView ad = (ImageView) ((ViewGroup) login.findViewById(R.id.adv_img1)).getChildAt(0);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ad.getDrawable() instanceof BitmapDrawable;
			}
		});
		Thread.sleep(410);
		login.findViewById(R.id.adv_img1).performClick();
		Intent detail = waitForStarted();
		assertEquals(AdvDetailActivity.class.getName(), detail.getComponent().getClassName());
		final AdvDetailActivity page = LoginStage.open(AdvDetailActivity.class, detail);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "登录页样例广告".contentEquals(((TextView) page.findViewById(R.id.id_adv_detail_subtitle)).getText());
			}
		});
	}

	@Test
	public void logoutFromThePageEndsTheSessionAndOpensTheLoginScreen() throws Exception {
		tryLogin("standin01", "test1357");
		LoginStage.open(MainActivity.class, waitForStarted());
		LoginStage.pageCall("QuitLogin");
		Intent next = waitForStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(Parameters.userInfo.getLoginFlag());
	}
}
