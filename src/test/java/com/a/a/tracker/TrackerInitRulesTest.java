package com.a.a.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tordarel.Tracker;
import com.tordarel.TrackerParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Both trackers check their settings once: the submission mode must match the address's scheme (the
 * second one also needs the trust store for https), and a refused init can't be tried again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerInitRulesTest {

	@Test
	public void eventTrackerRefusesAnHttpsAddressInHttpModeForGood() {
		Context context = RuntimeEnvironment.getApplication();
		SdkSettings settings = EventTrackerTest.appSettings("https://localhost/track/event");
		settings.setServerType(1);
		assertEquals(8, EventTracker.init(settings, context));

		settings.setServerType(0);
		assertEquals(13, EventTracker.init(settings, context));
		EventTracker.track(new java.util.HashMap<String, Object>(), null);
		assertNull(EventTracker.localDb);
	}

	@Test
	public void secondTrackerNeedsTheTrustStoreForHttpsAndIsRefusedForGood() {
		Context context = RuntimeEnvironment.getApplication();
		TrackerParams params = new TrackerParams();
		params.setAppKey("app");
		params.setUserId("user");
		params.setAppVersion("1.0");
		params.setChannel("all");
		params.setRsaPublicKey("key".getBytes());
		params.setDeviceInfo(new Tracker.DeviceInfo());
		params.setProtocol(0);
		params.setUrl("https://localhost/track/crash");
		assertEquals(10, Tracker.init(params, context));

		params.setTrustStore(new byte[1]);
		assertEquals(13, Tracker.init(params, context));
	}
}
