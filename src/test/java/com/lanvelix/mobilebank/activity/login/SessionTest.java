package com.lanvelix.mobilebank.activity.login;

import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.tap;
import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.waitForDialog;
import static com.lanvelix.mobilebank.activity.login.LoginStage.typeSecure;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitFor;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.SimpleTaskListener;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.mobilebank.activity.setting.SettingOpenGesturePwdActivity;
import com.lanvelix.mobilebank.customview.LocusPassWordView;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.OtherDevice;
import standin.StandInServer;

/** A page's own login through session.do, and the session ended by a login on another phone (MBFO123). */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Rule
	public final LoginStage session = new LoginStage();

	/** The page's call session.do?act=login, as the bridge makes it: [answer, failure] land in the holder */
	private static Object[] pageLogin() throws Exception {
		final Object[] outcome = new Object[2];
		AbstractTask<JSONObject> task = new AbstractTask<JSONObject>(new SimpleTaskListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				outcome[0] = result;
			}

			@Override
			public void onError(Exception e) {
				outcome[1] = "error";
			}
		}) {
			@Override
			public JSONObject doTask() {
				return null;
			}
		};
		task.call();
		CBServletRequest request = WebPageStage.request("client:///session.do?act=login", null);
		CBServletManager.getServlet(request.getPath()).getInstance().handleRequest(request, task);
		LoginStage.idle();
		return outcome;
	}

	/** Taps the shown button with this text */
	static boolean tapShown(View v, String text) {
		if (v instanceof TextView && v.isShown() && v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString().trim())) {
			v.performClick();
			LoginStage.idle();
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (tapShown(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static ActivityController<LoginActivity> loginScreen() throws Exception {
		Intent next = waitForStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup();
	}

	@Test
	public void pageLoginOpensTheLoginScreenAndAnswersThePageOnceLoggedIn() throws Exception {
		Object[] outcome = pageLogin();
		final ActivityController<LoginActivity> screen = loginScreen();
		LoginActivity login = screen.get();
		((EditText) login.findViewById(R.id.login_name)).setText("standin01");
		typeSecure((EditText) login.findViewById(R.id.edt_pwd), "test1357");
		tap(login.findViewById(R.id.btn_login));
		waitFor(() -> screen.get().isFinishing());
		// back to the page, not to the home screen
		assertNull(LoginStage.nextStarted());
		assertNull(outcome[0]);
		screen.pause().stop().destroy();
		LoginStage.idle();
		assertEquals("0", ((JSONObject) outcome[0]).getString("data"));
		assertEquals(6, SessionManager.getState());
	}

	@Test
	public void pageLoginClosedWithoutLoggingInFailsThePagesCall() throws Exception {
		Object[] outcome = pageLogin();
		loginScreen().pause().stop().destroy();
		LoginStage.idle();
		assertEquals("error", outcome[1]);
		assertNull(outcome[0]);
	}

	@Test
	public void loginOnAnotherPhoneEndsThisSessionWithMBFO123AndBackToLogin() throws Exception {
		LoginStage.logIn();
		assertEquals("AAAAAAA", OtherDevice.logIn("test1357"));
		LoginStage.pageCall("HandPassWordSet");
		SettingOpenGesturePwdActivity gesture = LoginStage.open(SettingOpenGesturePwdActivity.class, waitForStarted());
		LocusPassWordView pad = (LocusPassWordView) gesture.findViewById(R.id.mLocusPassWordView);
		LoginStage.draw(pad, 0, 1, 2, 5);
		LoginStage.draw(pad, 0, 1, 2, 5);
		waitForDialog("其他设备登录");
		tapShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertFalse(Parameters.userInfo.getLoginFlag());
		assertTrue(StandInServer.bank().user().gesture.isEmpty());
	}
}
