package com.lanvelix.newmobilebank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.impl.CBBrowserServlet;
import com.lanvelix.newmobilebank.common.manager.ActivityServlet;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/** Starts the launcher the manifest names (on the licensed framework's menu) and returns the screen its countdown opens. */
	private static String screenAfterSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheGuideAfterAnUpgradeAndTheHomeScreenOtherwise() throws Exception {
		// a fresh install is an upgrade from version 0; the start after it is not
		PhoneUtil.saveValueToSharedPreferences("version", "0");
		assertEquals(FirstGuildActivity.class.getName(), screenAfterSplash());
		assertEquals(MainActivity.class.getName(), screenAfterSplash());
	}

	/**
	 * The first screen starts the framework, once: behind the licence check the start goes on as a licensed one
	 * (the framework's own servlets, registered at its end, are in place), and the app's page servlet is in place.
	 */
	@Test
	public void firstScreenStartsTheFrameworkOnce() throws Exception {
		screenAfterSplash();
		CBServlet pages = CBServletManager.getServlet("activity.do");
		assertTrue(pages instanceof ActivityServlet);
		assertTrue(CBServletManager.getServlet("browser.do") instanceof CBBrowserServlet);
		screenAfterSplash();
		assertSame(pages, CBServletManager.getServlet("activity.do"));
	}
}
