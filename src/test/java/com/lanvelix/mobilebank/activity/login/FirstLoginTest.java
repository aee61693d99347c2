package com.lanvelix.mobilebank.activity.login;

import static com.lanvelix.mobilebank.activity.login.LoginStage.dialogText;
import static com.lanvelix.mobilebank.activity.login.LoginStage.typeSecure;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitFor;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.activity.account.CardEditActivity;
import com.lanvelix.mobilebank.activity.account.CreditCardEditActivity;
import com.lanvelix.mobilebank.activity.account.FristSetLoginPwdActivity;
import com.lanvelix.mobilebank.customview.LocusPassWordView;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.ui.MainActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Bank;
import standin.StandInServer;

/** The first-login set-up chain: identity check, new password, device binding by SMS, gesture, end page. */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {

	@Rule
	public final LoginStage session = new LoginStage();

	@Before
	public void setUp() throws Exception {
		// a user registered by phone who never logged in on the mobile bank
		StandInServer.SETTINGS.put("login.FSTLGFLAG", "0");
		StandInServer.SETTINGS.put("login.PWFLAG", "0");
		StandInServer.SETTINGS.put("login.REGISTERCHAL", "M");
	}

	/** The next screen, of this type (the area's tests take it from here or from LoginStage) */
	static <T extends Activity> T next(Class<T> type) throws Exception {
		return LoginStage.next(type);
	}

	/** Logs in and answers the first-login question with 设置 */
	static void logInAndAgreeToSetUp() throws Exception {
		LoginStage.typeAndTapLogin();
		waitForDialog("这是您首次登录手机银行");
		LoginStage.tapDialogButton("设置");
	}

	/** A tap on a screen's button, a moment after the last one (the screens ignore taps 400 ms apart) */
	static void tap(View button) {
		try {
			Thread.sleep(410);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
		button.performClick();
		LoginStage.idle();
	}

	static String lastOtp() {
		for (StandInServer.Session s : StandInServer.sessions()) {
			if (Bank.lastOtp(s) != null) {
				return Bank.lastOtp(s);
			}
		}
		return null;
	}

	/** Asks for the SMS code on the screen's code view and types the code that was sent */
	static void typeSmsCode(final Activity screen, int codeView) throws Exception {
		final View view = screen.findViewById(codeView);
		view.findViewById(R.id.id_common_check_vercode_btn_get_code).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) screen.findViewById(R.id.mobile_note)).getText().toString().contains("短信验证码已发送");
			}
		});
		((EditText) view.findViewById(R.id.id_common_check_vercode_edt_input_code)).setText(lastOtp());
	}

	static void waitForDialog(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialogText().contains(text);
			}
		});
	}

	/** Taps the button: the screen refuses with a dialog saying the text and opens nothing */
	static void tapRefused(View button, String text) throws Exception {
		tap(button);
		waitForDialog(text);
		assertNull(LoginStage.nextStarted());
	}

	/** Clears the password field and types the text on the secure keyboard */
	private static void retype(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText("");
		typeSecure((EditText) screen.findViewById(field), text);
	}

	@Test
	public void debitCardCheckNewPasswordDeviceAndGestureLeadToTheHomeScreen() throws Exception {
		logInAndAgreeToSetUp();
		final CardEditActivity card = next(CardEditActivity.class);
		// the registered card's bank, looked up by its number
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) card.findViewById(R.id.tv_card_bank)).getText().length() > 0;
			}
		});
		assertEquals("测试银行样例分行", ((TextView) card.findViewById(R.id.tv_card_bank)).getText().toString());
		typeSecure((EditText) card.findViewById(R.id.pwd), "246810");
		tap(card.findViewById(R.id.btn_next));

		FristSetLoginPwdActivity pwd = next(FristSetLoginPwdActivity.class);
		typeSecure((EditText) pwd.findViewById(R.id.pwd), "abcdef1234");
		assertEquals("密码强度：高", ((TextView) pwd.findViewById(R.id.tv_strength)).getText().toString());
		typeSecure((EditText) pwd.findViewById(R.id.pwd_again), "abcdef1234");
		tap(pwd.findViewById(R.id.btn_next));

		LoginBindDeviceActivity bind = next(LoginBindDeviceActivity.class);
		typeSmsCode(bind, R.id.checkvercodeview);
		tap(bind.findViewById(R.id.btn_next));

		LoginSetGesturePwdActivity gesture = next(LoginSetGesturePwdActivity.class);
		LocusPassWordView pad = (LocusPassWordView) gesture.findViewById(R.id.mLocusPassWordView);
		LoginStage.draw(pad, 0, 3, 6, 7, 8);
		LoginStage.draw(pad, 0, 3, 6, 7, 8);

		CompleteActivity done = next(CompleteActivity.class);
		assertEquals("设置完成", ((TextView) done.findViewById(R.id.tv_note)).getText().toString());
		tap(done.findViewById(R.id.btn_next_one));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());

		// what reached the bank: the new login password, this device bound, the gesture
		assertEquals("abcdef1234", StandInServer.bank().user().password);
		assertEquals("1", Parameters.userInfo.getGestureFlg());
		assertTrue(StandInServer.bank().user().gesture.length() >= 4);
		assertBound();
	}

	/** The login screen offers the user bound to this device (PEMBUIBM), masked */
	static void assertBound() throws Exception {
		final LoginActivity login = LoginStage.open(LoginActivity.class, new Intent());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) login.findViewById(R.id.login_name)).getText().length() > 0;
			}
		});
		assertEquals("s*******1", ((TextView) login.findViewById(R.id.login_name)).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.img_bind_icon).getVisibility());
		// the screen's ad request is over before the stand-in stops
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) ((ViewGroup) login.findViewById(R.id.adv_img1)).getChildAt(0)).getDrawable() instanceof BitmapDrawable;
			}
		});
	}

	@Test
	public void phoneRegisteredUserBindsThisDeviceAndMaySkipTheGesture() throws Exception {
		StandInServer.SETTINGS.put("login.PWFLAG", "1");
		logInAndAgreeToSetUp();
		LoginBindDeviceActivity bind = next(LoginBindDeviceActivity.class);
		tapRefused(bind.findViewById(R.id.btn_next), RuntimeEnvironment.getApplication().getString(R.string.obtain_check_code));
		typeSmsCode(bind, R.id.checkvercodeview);
		tap(bind.findViewById(R.id.btn_next));

		LoginSetGesturePwdActivity gesture = next(LoginSetGesturePwdActivity.class);
		tap(gesture.findViewById(R.id.btn_next));
		CompleteActivity done = next(CompleteActivity.class);
		assertEquals("设置完成", ((TextView) done.findViewById(R.id.tv_note)).getText().toString());
		tap(done.findViewById(R.id.btn_next_one));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals("", StandInServer.bank().user().gesture);
		assertFalse("1".equals(Parameters.userInfo.getGestureFlg()));
		assertBound();
	}

	@Test
	public void creditCardCheckRefusesAWrongCodeAndAWeakPasswordIsRefusedBeforeAnyRequest() throws Exception {
		StandInServer.SETTINGS.put("login.ACCTYPE", "22");
		logInAndAgreeToSetUp();
		CreditCardEditActivity card = next(CreditCardEditActivity.class);
		assertTrue(((TextView) card.findViewById(R.id.tv_notice)).getText().toString().contains("0003"));
		typeSecure((EditText) card.findViewById(R.id.edt_yxq), "1230");
		typeSecure((EditText) card.findViewById(R.id.edt_kbflag), "999");
		tapRefused(card.findViewById(R.id.btn_next), "信用卡有效期或卡背面末三位有误");

		retype(card, R.id.edt_kbflag, "357");
		tap(card.findViewById(R.id.btn_next));
		FristSetLoginPwdActivity pwd = next(FristSetLoginPwdActivity.class);

		// digits only: the meter shows low and the page refuses it
		typeSecure((EditText) pwd.findViewById(R.id.pwd), "135790");
		assertEquals("密码强度：低", ((TextView) pwd.findViewById(R.id.tv_strength)).getText().toString());
		typeSecure((EditText) pwd.findViewById(R.id.pwd_again), "135790");
		tap(pwd.findViewById(R.id.btn_next));
		assertTrue(dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.setting_new_pwd_invalid)));
		assertEquals("test1357", StandInServer.bank().user().password);
	}

	@Test
	public void webRegisteredUserSetsNameAndPasswordWhereAWrongCurrentPasswordCountsTowardsTheLock() throws Exception {
		StandInServer.SETTINGS.put("login.PWFLAG", "1");
		StandInServer.SETTINGS.put("login.REGISTERCHAL", "A");
		logInAndAgreeToSetUp();
		LoginSetNameAndPwdActivity set = next(LoginSetNameAndPwdActivity.class);
		typeSecure((EditText) set.findViewById(R.id.current_pwd), "wrong135");
		typeSecure((EditText) set.findViewById(R.id.pwd), "abcdef1234");
		typeSecure((EditText) set.findViewById(R.id.pwd_again), "abcdef1234");
		tapRefused(set.findViewById(R.id.btn_next), "原密码输错1次，您还有2次机会");

		retype(set, R.id.current_pwd, "test1357");
		tap(set.findViewById(R.id.btn_next));
		next(LoginBindDeviceActivity.class);
		assertEquals("abcdef1234", StandInServer.bank().user().password);
	}
}
