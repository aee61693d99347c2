package com.garretor.bank.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.lanvelix.newmobilebank.ui.FirstGuildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start command: does the host's part of a phone. It starts the stand-in server, starts the launcher the
 * manifest names, lets the clock run, prints each screen that shows (its Activity and the texts on it) and saves
 * a screenshot of the last one as target/start.png. With -Dmenu=TITLE it taps that item on the home screen.
 * When the app throws on its main thread it stops, as on a phone: the host prints the exception and starts nothing more.
 * No licence ships: the try begins behind the licence check (LicensedFramework); -Dunlicensed=true shows the
 * unlicensed start instead, which stops on the splash.
 * Run: mvn -B test -Dtest=StartApp [-Dmenu=TITLE] [-Dunlicensed=true] [-Dlog=true for the app's log]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private Activity current;

	/** The app has thrown on its main thread. */
	private boolean stopped;

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("log")) {
			ShadowLog.stream = System.out;
		}
		StandInServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			if (Boolean.getBoolean("unlicensed")) {
				System.out.println("no licence: the framework's start ends in its failure state, and the app stops where"
						+ " its code needs the sealed menu");
			} else {
				// No licence ships, and without it the app stops on the splash (SplashActivity.cleanMenuIcons) for
				// want of the framework's sealed menu. This try begins behind the licence check (LicensedFramework).
				System.out.println("begins behind the licence check: the framework's start reads what a licensed one reads");
			}
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			show(launch);
			// the splash's countdown and what it opens
			runClock(6);
			// the first start after an install or upgrade shows the guide: a person swipes through it
			for (int i = 0; i < 8 && !stopped && current instanceof FirstGuildActivity; i++) {
				System.out.println("swipe left");
				swipeLeft(find(current.getWindow().getDecorView(), ViewPager.class));
				runClock(2);
			}
			// on the home screen the first launch's overlay lies over the menu until a person taps it away
			View overlay = stopped ? null : current.findViewById(R.id.guide_image_1);
			if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
				System.out.println("tap the first-launch overlay");
				tap(overlay);
				runClock(1);
			}
			String menu = System.getProperty("menu");
			if (menu != null && !menu.isEmpty() && !stopped) {
				View item = find(current.getWindow().getDecorView(), menu);
				if (item == null) {
					System.out.println("no menu item \"" + menu + "\" on " + current.getClass().getName());
				} else {
					System.out.println("tap \"" + menu + "\"");
					tap(item);
					runClock(5);
				}
			}
			if (stopped) {
				System.out.println("no screenshot: the app has stopped");
			} else {
				screenshot(new File("target/start.png"));
			}
		} finally {
			StandInServer.stop();
		}
	}

	/** Lets the clock run for the given seconds, starting what is asked for on the way. */
	private void runClock(int seconds) throws Exception {
		for (int i = 0; i < seconds && !stopped; i++) {
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			} catch (RuntimeException e) {
				stop(current.getClass(), e);
				return;
			}
			Thread.sleep(100);
			showStarted();
		}
	}

	/** A finger drawn from the right edge to the left one across the view. */
	private static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, from = v.getWidth() * 0.9f, to = v.getWidth() * 0.1f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
	}

	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Starts the Activities that were asked for since the last look, as the system would. */
	private void showStarted() throws Exception {
		Intent next;
		while (!stopped && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			show(next);
		}
	}

	private void show(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		try {
			current = Robolectric.buildActivity(cls, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
			stop(cls, e);
			return;
		}
		List<String> texts = new ArrayList<String>();
		texts(current.getWindow().getDecorView(), texts);
		System.out.println("== " + cls.getName());
		for (String t : texts) {
			System.out.println("   " + t);
		}
	}

	/** What the system prints when an app's main thread throws; the app stops. */
	private void stop(Class<?> screen, RuntimeException e) {
		stopped = true;
		System.out.println("== " + screen.getName() + ": the app has stopped");
		e.printStackTrace(System.out);
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			CharSequence s = tv.getText();
			if ((s == null || s.length() == 0) && tv instanceof EditText) {
				s = tv.getHint();
			}
			if (s != null && s.toString().trim().length() > 0) {
				out.add(s.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** A tap lands on the nearest clickable view, or on the item of the list or grid holding it. */
	private static void tap(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (p.isClickable()) {
				p.performClick();
				return;
			}
		}
	}

	private void screenshot(File file) throws Exception {
		View root = current.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
