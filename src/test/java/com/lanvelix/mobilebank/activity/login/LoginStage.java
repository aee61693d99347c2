package com.lanvelix.mobilebank.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.cbframework.securitykeyboard.impl.SecureKeyboard;
import com.lanvelix.mobilebank.customview.LocusPassWordView;
import com.lanvelix.newmobilebank.bean.UserInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * What a person does on the login and security screens, for the tests of this area. As a test's rule (@Rule)
 * it starts each test with the stand-in's settings cleared, nobody logged in and a handshaken session, and stops
 * the stand-in after it.
 */
final class LoginStage extends ExternalResource {

	LoginStage() {
	}

	@Override
	protected void before() throws Exception {
		StandInServer.SETTINGS.clear();
		Parameters.userInfo = new UserInfo();
		startSession();
	}

	@Override
	protected void after() {
		StandInServer.stop();
		StandInServer.SETTINGS.clear();
	}

	/** The stand-in server and a handshaken session, as the app has them once its start is over. */
	static void startSession() throws Exception {
		WebPageStage.startApp();
		// no failed login yet today (the framework's storage outlives a test)
		StorageRegistry.INSTANCE.put("mobilebank_picCheckCode_DATE", "");
	}

	/** Opens the login screen and, once the session's handshake is over, types the stand-in user's login and taps 登录. */
	static void typeAndTapLogin() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// the screen waits for the session's handshake; a person types once it is over
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SessionManager.getState() >= 4;
			}
		});
		((EditText) login.findViewById(com.garretor.bank.mobile.R.id.login_name)).setText("standin01");
		typeSecure((EditText) login.findViewById(com.garretor.bank.mobile.R.id.edt_pwd), "test1357");
		// the screens ignore a tap within 400 ms of the last one (BaseActivity.isValidClick)
		Thread.sleep(410);
		login.findViewById(com.garretor.bank.mobile.R.id.btn_login).performClick();
	}

	/** Logs the stand-in user in on the login screen, as a person does; returns the screen's next Activity. */
	static Intent logIn() throws Exception {
		typeAndTapLogin();
		return waitForStarted();
	}

	/** Logs in; the first screen the login routes to, started */
	static <T extends Activity> T logInTo(Class<T> type) throws Exception {
		typeAndTapLogin();
		return next(type);
	}

	/**
	 * A web page's call of an activity.do action, as the bridge makes it; the page's answers (when the
	 * native side gives one) land in the returned list.
	 */
	static List<JSONObject> pageCall(String action) throws Exception {
		List<JSONObject> answers = new ArrayList<JSONObject>();
		CBServletRequest request = WebPageStage.request("client:///activity.do?act=" + action, null);
		CBServletManager.getServlet(request.getPath()).getInstance().handleRequest(request, WebPageStage.task(answers));
		idle();
		return answers;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the condition holds (background requests answer on it). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000; // a slow machine still gets there
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; dialog: " + dialogText());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		idle();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next Activity the app asked for, or null. */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to ask for the next Activity, of this type, and starts it. */
	static <T extends Activity> T next(Class<T> type) throws Exception {
		Intent next = waitForStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	/** Waits for the app to ask for the next Activity and returns what it asked for. */
	static Intent waitForStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = nextStarted();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Taps a password field and types the text on the secure keyboard, then taps 完成. */
	static void typeSecure(EditText field, String text) {
		field.performClick();
		idle();
		for (char c : text.toCharArray()) {
			Button key = key(String.valueOf(c));
			if (key == null) {
				// letters ⇄ digits and symbols
				key(63).performClick();
				key = key(String.valueOf(c));
			}
			key.performClick();
		}
		key(66).performClick();
		idle();
	}

	/** The secure keyboard's window (one for the whole process, as the keyboard is) */
	static PopupWindow keyboard() {
		try {
			java.lang.reflect.Field popup = SecureKeyboard.class.getDeclaredField("popup");
			popup.setAccessible(true);
			return (PopupWindow) popup.get(SecureKeyboard.INSTANCE);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Button key(Object tag) {
		return find(keyboard().getContentView(), tag);
	}

	private static Button find(View v, Object tag) {
		if (v instanceof Button && tag.equals(v.getTag())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), tag);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** The texts of the dialog on top, or "" when none shows. */
	static String dialogText() {
		return WebPageStage.dialogText();
	}

	/** Taps the button with this text in the dialog on top. */
	static void tapDialogButton(String text) {
		View b = WebPageStage.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		b.performClick();
		idle();
	}

	/** Draws a pattern through the given points (0..8, row by row) of a nine-point gesture view. */
	static void draw(LocusPassWordView view, int... points) {
		if (view.getWidth() == 0) {
			view.layout(0, 0, 300, 300);
		}
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float left = (view.getWidth() - 3 * cell) / 2f;
		float top = (view.getHeight() - 3 * cell) / 2f;
		long t = SystemClock.uptimeMillis();
		int action = MotionEvent.ACTION_DOWN;
		for (int p : points) {
			float x = left + cell * (p % 3) + cell / 2f;
			float y = top + cell * (p / 3) + cell / 2f;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			action = MotionEvent.ACTION_MOVE;
		}
		int last = points[points.length - 1];
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, left + cell * (last % 3) + cell / 2f,
				top + cell * (last / 3) + cell / 2f, 0));
		idle();
	}
}
