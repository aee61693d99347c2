package com.lanvelix.mobilebank.activity.login;

import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.tap;
import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.tapRefused;
import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.waitForDialog;
import static com.lanvelix.mobilebank.activity.login.LoginStage.dialogText;
import static com.lanvelix.mobilebank.activity.login.LoginStage.logInTo;
import static com.lanvelix.mobilebank.activity.login.LoginStage.next;
import static com.lanvelix.mobilebank.activity.login.LoginStage.typeSecure;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.mobilebank.activity.login.force.change.pwd.ForceChangePwdActivity;
import com.lanvelix.mobilebank.activity.login.force.change.pwd.ForceChangePwdResultActivity;
import com.lanvelix.newmobilebank.bean.UserInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Forced and periodic password change at login, "remind me in 90 days", and the risky-account reset. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

	@Rule
	public final LoginStage session = new LoginStage();

	/** Logs in with a password the bank finds old: the reminder to change it shows */
	private static void logInToTheChangeReminder() throws Exception {
		StandInServer.SETTINGS.put("login.MDPWDFLG", "Y");
		LoginStage.typeAndTapLogin();
		waitForDialog("建议立即修改");
	}

	private static void typePasswords(Activity screen, String current, String neu) {
		if (current != null) {
			typeSecure((EditText) screen.findViewById(R.id.current_pwd), current);
		}
		typeSecure((EditText) screen.findViewById(R.id.pwd), neu);
		typeSecure((EditText) screen.findViewById(R.id.pwd_again), neu);
	}

	@Test
	public void forcedChangeRefusesTheSamePasswordThenChangesItAndGoesHome() throws Exception {
		StandInServer.SETTINGS.put("login.CURRENTSTT", "02");
		StandInServer.SETTINGS.put("login.ALTERPWDTYPE", "01");
		ForceChangePwdActivity change = logInTo(ForceChangePwdActivity.class);
		typePasswords(change, "test1357", "test1357");
		tap(change.findViewById(R.id.btn_next));
		assertTrue(dialogText().contains("当前密码不能与新密码相同"));

		typePasswords(change, "test1357", "abcdef1234");
		tap(change.findViewById(R.id.btn_next));
		ForceChangePwdResultActivity result = next(ForceChangePwdResultActivity.class);
		assertEquals("abcdef1234", StandInServer.bank().user().password);
		tap(result.findViewById(R.id.btn_next_one));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void oldPasswordRemindsToChangeItAndRemindMeIn90DaysGoesHome() throws Exception {
		logInToTheChangeReminder();
		LoginStage.tapDialogButton("三个月后再说");
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals("test1357", StandInServer.bank().user().password);
		// the bank put the reminder off: the next login goes straight home
		Parameters.userInfo = new UserInfo();
		assertEquals(MainActivity.class.getName(), LoginStage.logIn().getComponent().getClassName());
	}

	@Test
	public void strengthenedForcedChangeTakesTheSmsCode() throws Exception {
		StandInServer.SETTINGS.put("login.CURRENTSTT", "02");
		StandInServer.SETTINGS.put("login.ALTERPWDTYPE", "02");
		ForceChangePwdActivity change = logInTo(ForceChangePwdActivity.class);
		typePasswords(change, "test1357", "abcdef1234");
		tapRefused(change.findViewById(R.id.btn_next), "请先获取验证码");

		FirstLoginTest.typeSmsCode(change, R.id.checkvercodeview);
		tap(change.findViewById(R.id.btn_next));
		next(ForceChangePwdResultActivity.class);
		assertEquals("abcdef1234", StandInServer.bank().user().password);
	}

	@Test
	public void weakPasswordMustBeChangedBeforeTheHomeScreen() throws Exception {
		// a password of digits only, which the secure keyboard's statistics find weak
		StandInServer.bank().user().password = "13579024";
		LoginActivity login = LoginStage.open(LoginActivity.class, new Intent());
		LoginStage.waitFor(() -> SessionManager.getState() >= 4);
		((EditText) login.findViewById(R.id.login_name)).setText("standin01");
		typeSecure((EditText) login.findViewById(R.id.edt_pwd), "13579024");
		tap(login.findViewById(R.id.btn_login));
		LoginSetPwdActivity set = next(LoginSetPwdActivity.class);
		assertTrue(((TextView) set.findViewById(R.id.notes)).getText().toString().contains("密码强度过低"));

		typePasswords(set, "13579024", "abcdef1234");
		tap(set.findViewById(R.id.btn_next));
		CompleteActivity done = next(CompleteActivity.class);
		tap(done.findViewById(R.id.btn_next_one));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals("abcdef1234", StandInServer.bank().user().password);
	}

	@Test
	public void changeNowCountsAWrongCurrentPasswordThenChangesIt() throws Exception {
		logInToTheChangeReminder();
		LoginStage.tapDialogButton("立即修改");
		LoginSetPwdActivity set = next(LoginSetPwdActivity.class);
		assertTrue(((TextView) set.findViewById(R.id.notes)).getText().toString().contains("180天"));

		typePasswords(set, "test2468", "abcdef1234");
		tapRefused(set.findViewById(R.id.btn_next), "原密码输错1次，您还有2次机会");

		typePasswords(set, "test1357", "abcdef1234");
		tap(set.findViewById(R.id.btn_next));
		CompleteActivity done = next(CompleteActivity.class);
		assertEquals("修改登录密码成功", ((TextView) done.findViewById(R.id.tv_note)).getText().toString());
		tap(done.findViewById(R.id.btn_next_one));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals("abcdef1234", StandInServer.bank().user().password);
	}

	@Test
	public void riskyAccountResetsItsPasswordWithTheSmsCode() throws Exception {
		StandInServer.SETTINGS.put("login.ATTACKFLAG", "A");
		LoginAccountRiskSetCommandActivity reset = logInTo(LoginAccountRiskSetCommandActivity.class);
		typePasswords(reset, null, "abcdef1234");
		tap(reset.findViewById(R.id.btn_next));
		assertTrue(dialogText().contains("请先获取验证码"));

		FirstLoginTest.typeSmsCode(reset, R.id.checkvercodeview);
		tap(reset.findViewById(R.id.btn_next));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals("abcdef1234", StandInServer.bank().user().password);
	}

	@Test
	public void riskyAccountResetWithTheOldPasswordRefusesAWrongOne() throws Exception {
		StandInServer.SETTINGS.put("login.ATTACKFLAG", "B");
		LoginAccountRiskSetPwdActivity reset = logInTo(LoginAccountRiskSetPwdActivity.class);
		typePasswords(reset, "test2468", "abcdef1234");
		tap(reset.findViewById(R.id.btn_next));
		waitForDialog("原登录密码错误");

		typePasswords(reset, "test1357", "abcdef1234");
		tap(reset.findViewById(R.id.btn_next));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals("abcdef1234", StandInServer.bank().user().password);
	}
}
