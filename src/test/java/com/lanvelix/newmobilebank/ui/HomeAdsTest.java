package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.newmobilebank.common.UniqueKey;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Ads: the splash saves the bank's splash ads (PEPTMHLQ) for the next start, which shows one with its skip
 * and detail; the home banner (PEPTMHLQ) shows the bank's ads from the image cache and turns every 5 s; a
 * banner tap opens the ad's detail (PEPTMESI). Over the home lies the first-launch guide, or later the red
 * packet's, until a tap closes it for good.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		WebPageStage.startApp();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private static MainActivity homeWithAds() throws Exception {
		final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.advImages.size() == 3 && home.salePager.getChildCount() > 1;
			}
		});
		return home;
	}

	@Test
	public void homeShownAgainTurnsItsOwnBannerAndATapOpensTheAdsDetail() throws Exception {
		MainActivity first = homeWithAds();
		assertTrue(new File(UniqueKey.HOME_ADV_SAVEURL, "ad01.png").isFile());
		// the person comes back to home from a result page: a second home screen, whose banner turns at once
		final MainActivity home = homeWithAds();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.salePager.getCurrentItem() == 1;
			}
		});
		for (int i = 0; i < home.salePager.getChildCount(); i++) {
			assertSame(home.salePager, home.salePager.getChildAt(i).getParent());
			assertSame(home, home.salePager.getChildAt(i).getContext());
		}
		assertTrue(first.salePager.getChildCount() > 1);

		home.advImages.get(1).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(AdvDetailActivity.class.getName(), detail.getComponent().getClassName());
		final AdvDetailActivity page = Robolectric.buildActivity(AdvDetailActivity.class, detail).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "样例广告二".contentEquals(((TextView) page.findViewById(R.id.id_adv_detail_subtitle)).getText());
			}
		});
	}

	@Test
	public void homeShownAgainKeepsItsSavedAdPicturesAndDropsStaleOnes() throws Exception {
		homeWithAds();
		final File ad = new File(UniqueKey.HOME_ADV_SAVEURL, "ad01.png");
		// its first ad's picture is saved (or kept from before)
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ad.isFile();
			}
		});
		File stale = new File(UniqueKey.HOME_ADV_SAVEURL, "old.png");
		assertTrue(stale.createNewFile());
		long saved = 1000000000000L;
		assertTrue(ad.setLastModified(saved));
		// the next home's ad request clears the files that are no longer among the bank's ads
		homeWithAds();
		WebPageStage.waitQuiet();
		assertFalse(stale.exists());
		assertEquals(saved, ad.lastModified()); // kept, not deleted and downloaded again
	}

	@Test
	public void firstLaunchOverlayShowsOnceAndATapClosesItAndTheRedPacketOne() throws Exception {
		// a fresh install (the app's preferences outlive a test of this class)
		PhoneUtil.saveValueToSharedPreferences("isFirstLaunch", "");
		PhoneUtil.saveValueToSharedPreferences("redPacket", "");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, home.guideImage1.getVisibility());
		assertEquals(View.GONE, home.guideImage3.getVisibility());
		home.guideImage1.performClick();
		assertEquals(View.GONE, home.guideImage1.getVisibility());
		assertEquals("Yes", PhoneUtil.getValueFromSharedPreferences("isFirstLaunch", ""));

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, next.guideImage1.getVisibility());
		assertEquals(View.GONE, next.guideImage3.getVisibility());
	}

	@Test
	public void redPacketOverlayShowsAfterAnEarlierLaunchUntilClosed() throws Exception {
		// an earlier version's first launch was seen, the red packet's never
		PhoneUtil.saveValueToSharedPreferences("isFirstLaunch", "Yes");
		PhoneUtil.saveValueToSharedPreferences("redPacket", "");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, home.guideImage1.getVisibility());
		assertEquals(View.VISIBLE, home.guideImage3.getVisibility());
		home.guideImage3.performClick();
		assertEquals(View.GONE, home.guideImage3.getVisibility());

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, next.guideImage3.getVisibility());
	}

	@Test
	public void splashAdSavedOnOneStartIsShownOnTheNextWithSkip() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		WebPageStage.waitQuiet(); // each start's ad request rewrites the saved ads; the next start reads them
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		shadowOf(app).clearNextStartedActivities();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		View skip = splash.findViewById(R.id.layout_jump);
		assertEquals(View.VISIBLE, skip.getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_lookdetail).getVisibility());
		skip.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		assertTrue(next.getComponent().getClassName().endsWith("Activity"));
		WebPageStage.waitQuiet();

		// another start: the ad names no page of its own, so its detail is the ad detail screen; the splash's
		// time runs out meanwhile and the next screen comes once the person is back
		ActivityController<SplashActivity> third = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		WebPageStage.click(third.get().findViewById(R.id.tv_lookdetail));
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(AdvDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("AD01", detail.getStringExtra("advId")); // the bank's first splash ad
		third.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(app).getNextStartedActivity());
		third.restart().start().resume();
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}
}
