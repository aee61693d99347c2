package com.lanvelix.mobilebank.activity.login;

import static com.lanvelix.mobilebank.activity.login.LoginStage.idle;
import static com.lanvelix.mobilebank.activity.login.LoginStage.typeSecure;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garretor.bank.mobile.R;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Push registration: the client id the push service hands the app's receiver goes to the bank with the login
 * (MACHINE). The push service is a stand-in that never assigns one: the login then goes without it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClientIdTest {

	@Rule
	public final LoginStage session = new LoginStage();

	/** The login box's 登录 button (LoginRegisterView) */
	private static void logInWithTheLoginBox() throws Exception {
		LoginActivity login = LoginStage.open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_name)).setText("standin01");
		typeSecure((EditText) login.findViewById(R.id.edt_pwd), "test1357");
		ViewGroup box = (ViewGroup) login.findViewById(R.id.loginRegisterView_login);
		WebPageStage.withText(box, "登录").performClick();
		waitForStarted();
	}

	@Test
	public void clientIdFromThePushServiceGoesWithTheLogin() throws Exception {
		// no client id yet: the login goes without one (the bank's record of the last one is replaced)
		StandInServer.bank().user().pushClientId = "from an earlier login";
		logInWithTheLoginBox();
		assertEquals("", StandInServer.bank().user().pushClientId);

		// the push service's client-id broadcast reaches the app's receiver
		Intent cid = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID");
		cid.putExtra("action", 10002);
		cid.putExtra("clientid", "c0ffee0123456789");
		RuntimeEnvironment.getApplication().sendBroadcast(cid);
		idle();

		logInWithTheLoginBox();
		assertEquals("c0ffee0123456789", StandInServer.bank().user().pushClientId);
	}
}
