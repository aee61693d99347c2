package com.lanvelix.mobilebank.activity.login;

import static com.lanvelix.mobilebank.activity.login.LoginStage.draw;
import static com.lanvelix.mobilebank.activity.login.LoginStage.next;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitFor;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.activity.setting.SettingCloseGesturePwdActivity;
import com.lanvelix.mobilebank.activity.setting.SettingOpenGesturePwdActivity;
import com.lanvelix.mobilebank.activity.setting.SettingSetGesturePwdActivity;
import com.lanvelix.mobilebank.customview.LocusPassWordView;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.ActivityLifecycleCallbackImp;
import com.lanvelix.newmobilebank.ui.MainActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Bank;
import standin.StandInServer;

/** The gesture password: set from the settings page, changed, turned off (SMS after five failures), and the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	@Rule
	public final LoginStage session = new LoginStage();

	@Before
	public void setUp() throws Exception {
		LoginStage.logIn();
	}

	private static LocusPassWordView pad(Activity screen) {
		return (LocusPassWordView) screen.findViewById(R.id.mLocusPassWordView);
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title)).getText().toString();
	}

	/** Waits for the page's answer; its "success" */
	private static String success(final List<JSONObject> answers) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !answers.isEmpty();
			}
		});
		return answers.get(0).getJSONObject("data").getString("success");
	}

	@Test
	public void turningOnDrawsTheGestureTwiceAndSavesItOnTheServer() throws Exception {
		List<JSONObject> answers = LoginStage.pageCall("HandPassWordSet");
		SettingOpenGesturePwdActivity open = next(SettingOpenGesturePwdActivity.class);
		// a second drawing that differs starts over
		draw(pad(open), 0, 1, 2, 5, 8);
		draw(pad(open), 0, 3, 6, 7, 8);
		assertEquals("两次手势密码不一致请重新绘制", title(open));
		draw(pad(open), 0, 1, 2, 5, 8);
		draw(pad(open), 0, 1, 2, 5, 8);
		assertEquals("1", success(answers));
		assertEquals("01258", StandInServer.bank().user().gesture);
		assertEquals("1", Parameters.userInfo.getGestureFlg());
		assertTrue(open.isFinishing());
	}

	@Test
	public void changingAsksForTheOldGestureFirst() throws Exception {
		StandInServer.bank().user().gesture = "01258";
		List<JSONObject> answers = LoginStage.pageCall("HandPassWordModify");
		final SettingSetGesturePwdActivity change = next(SettingSetGesturePwdActivity.class);
		draw(pad(change), 6, 7, 8, 5);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return title(change).startsWith("密码错误");
			}
		});
		assertEquals("密码错误，还可以再输入4次", title(change));
		draw(pad(change), 0, 1, 2, 5, 8);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "绘制新解锁密码".equals(title(change));
			}
		});
		draw(pad(change), 2, 4, 6, 7);
		draw(pad(change), 2, 4, 6, 7);
		assertEquals("1", success(answers));
		assertEquals("2467", StandInServer.bank().user().gesture);
	}

	@Test
	public void turningOffAfterFiveWrongGesturesTakesTheSmsCode() throws Exception {
		StandInServer.bank().user().gesture = "01258";
		Parameters.userInfo.setGestureFlg("1");
		List<JSONObject> answers = LoginStage.pageCall("CheckHandPassWordClose");
		final SettingCloseGesturePwdActivity close = next(SettingCloseGesturePwdActivity.class);
		for (int i = 1; i <= 5; i++) {
			draw(pad(close), 6, 7, 8, 5);
			final int tries = i;
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return tries == 5 ? Parameters.userInfo.isGestureLocked() : title(close).contains("不正确");
				}
			});
			((TextView) close.findViewById(R.id.title)).setText("");
		}
		assertEquals(View.VISIBLE, close.findViewById(R.id.lay_setting_kouling).getVisibility());
		// the SMS code: ask for it, type what arrived, confirm
		View codeView = close.findViewById(R.id.checkvercodeview_setting_closegesturepassword);
		((Button) codeView.findViewById(R.id.id_common_check_vercode_btn_get_code)).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return close.findViewById(R.id.setting_closgesturepassword_mobile_note).getVisibility() == View.VISIBLE;
			}
		});
		String code = null;
		for (StandInServer.Session s : StandInServer.sessions()) {
			if (s.isLoggedIn()) {
				code = Bank.lastOtp(s);
			}
		}
		((EditText) codeView.findViewById(R.id.id_common_check_vercode_edt_input_code)).setText(code);
		close.findViewById(R.id.btn_sure).performClick();
		assertEquals("1", success(answers));
		assertFalse(Parameters.userInfo.isGestureLocked());

		// the page then turns the gesture off: the screen going off no longer locks the app
		LoginStage.pageCall("CloseHandPassWord");
		assertFalse(screenOffLocks());
	}

	/** With the home screen open, the screen goes off: whether the lock screen opens */
	private static boolean screenOffLocks() {
		MainActivity home = LoginStage.open(MainActivity.class, new Intent());
		home.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LoginStage.idle();
		for (Intent next = LoginStage.nextStarted(); next != null; next = LoginStage.nextStarted()) {
			if (LockScreentActivity.class.getName().equals(next.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void changingStopsAfterFiveWrongOldGesturesAndTellsThePageItIsLocked() throws Exception {
		StandInServer.bank().user().gesture = "01258";
		List<JSONObject> answers = LoginStage.pageCall("HandPassWordModify");
		final SettingSetGesturePwdActivity change = next(SettingSetGesturePwdActivity.class);
		for (int i = 1; i <= 5; i++) {
			draw(pad(change), 6, 7, 8, 5);
			final int tries = i;
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return tries == 5 ? LoginStage.dialogText().contains("第5次") : title(change).endsWith((5 - tries) + "次");
				}
			});
		}
		SessionTest.tapShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("L", success(answers));
		assertTrue(change.isFinishing());
		assertEquals("01258", StandInServer.bank().user().gesture);
		// the settings page asks later: the change stays locked
		assertEquals("L", LoginStage.pageCall("getLoginName").get(0).getJSONObject("data").getString("lock"));
	}

	@Test
	public void lockScreenOpensWhenTheScreenGoesOffAndTheSavedGestureUnlocksIt() throws Exception {
		StandInServer.bank().user().gesture = "01258";
		Parameters.userInfo.setGestureFlg("1");
		MainActivity home = LoginStage.open(MainActivity.class, new Intent());
		home.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LoginStage.idle();
		Intent next = waitForStarted();
		while (!LockScreentActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = waitForStarted();
		}
		LockScreentActivity lock = LoginStage.open(LockScreentActivity.class, next);
		draw(pad(lock), 0, 1, 2, 5, 8);
		final Activity locked = lock;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return locked.isFinishing();
			}
		});
	}

	@Test
	public void lockScreenOpensWhenTheAppReturnsFromTheBackground() throws Exception {
		StandInServer.bank().user().gesture = "01258";
		Parameters.userInfo.setGestureFlg("1");
		// the app's start registers this once a process (CiticMobilebankInit); each test has an application of its own
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackImp());
		LoginStage.open(MainActivity.class, new Intent());
		ActivityController<SettingOpenGesturePwdActivity> page = Robolectric.buildActivity(SettingOpenGesturePwdActivity.class).setup();
		while (LoginStage.nextStarted() != null) {
		}
		// the person switches to another app: this one's process leaves the foreground and its page stops
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = page.get().getPackageName();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) page.get().getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		page.pause().stop();
		assertEquals(LockScreentActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void lockScreenCountsWrongGesturesAndAfterTheFifthSendsBackToTheLoginScreen() throws Exception {
		StandInServer.bank().user().gesture = "01258";
		Parameters.userInfo.setGestureFlg("1");
		LoginStage.open(MainActivity.class, new Intent());
		final LockScreentActivity lock = LoginStage.open(LockScreentActivity.class, new Intent());
		for (int i = 1; i <= 5; i++) {
			draw(pad(lock), 6, 7, 8, 5);
			final int tries = i;
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return tries == 5 ? LoginStage.dialogText().contains("错误5次")
							: ((TextView) lock.findViewById(R.id.tv_username)).getText().toString().endsWith((5 - tries) + "次");
				}
			});
		}
		assertFalse(lock.isFinishing());
		while (LoginStage.nextStarted() != null) {
		}
		SessionTest.tapShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertFalse(Parameters.userInfo.getLoginFlag());
	}
}
