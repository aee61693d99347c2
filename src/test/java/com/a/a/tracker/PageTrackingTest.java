package com.a.a.tracker;

import static com.a.a.upload.UploadSchedulerTest.batch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.webview.servlet.CBServletManager;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Page and click tracking from the app's start to the stand-in: the launcher starts the event tracker
 * (tracker_url of cbframework_config), and what Util and the activity.do track/trackBFD actions track is
 * stored, then uploaded as one gzipped batch whose records the XorCodec'd DES key opens.
 * (EventTrackerTest covers the stored record itself.)
 */
@RunWith(RobolectricTestRunner.class)
public class PageTrackingTest {

	@Test
	public void pageClickAndPageCallsReachTheStandInInOneBatch() throws Exception {
		StandInServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			launchApp();

			Util.trackClickInfo("cl:lefttopbar", "首页点击左上侧边栏事件");
			page("track", new JSONObject().put("event", "transfer").put("data", new JSONObject().put("amount", "100")));
			String pageInTime = String.valueOf(System.currentTimeMillis() - 5000);
			page("trackBFD", new JSONObject().put("event", "pageleave")
					.put("data", new JSONObject().put("id", "MainActivity").put("pageInTime", pageInTime)));
			waitFor(() -> EventTracker.localDb != null && EventTracker.localDb.queryRecords(50).ids.size() >= 4);

			// the first upload goes 10 s after the start
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			waitFor(() -> uploadTo("/track/event") != null);
			StandInServer.TrackerUpload upload = uploadTo("/track/event");
			assertEquals("gzip", upload.headers.get("Sm-encoding"));
			JSONObject batch = batch(upload);
			byte[] desKey = xorDecode(batch.getString("rsaDesKey"));
			assertEquals(app.getPackageName(), new JSONObject(decrypt(batch.getString("basicData"), desKey)).getString("appkey"));
			List<JSONObject> events = new ArrayList<JSONObject>();
			JSONArray records = batch.getJSONArray("recordData");
			for (int i = 0; i < records.length(); i++) {
				events.add(new JSONObject(decrypt(records.getString(i), desKey)));
			}

			assertEquals("启动页", find(events, "pageenter").getString("pageName"));
			JSONObject click = find(events, "custom");
			assertEquals("首页", click.getString("pageName"));
			assertEquals("home_left_top_bar", click.getString("eventid"));
			assertEquals("100", find(events, "transfer").getString("amount"));
			JSONArray leave = find(events, "pageleave").getJSONArray("activities");
			assertEquals("首页", leave.getString(0));
			assertTrue(Long.parseLong(leave.getString(1)) >= 5000);
			assertEquals(pageInTime, leave.getString(2));
			// sent records leave the local store
			waitFor(() -> EventTracker.localDb.queryRecords(50).ids.size() < records.length());
		} finally {
			StandInServer.stop();
		}
	}

	/** The app started as the launcher starts it, behind the licence check (the second tracker's test starts it so too) */
	public static void launchApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
	}

	/** A page's call of an activity.do action, as the bridge hands it to the servlet */
	private static void page(String act, JSONObject data) throws Exception {
		CBServletRequest request = new CBServletRequest(new JSONObject()
				.put("url", "client:///activity.do?act=" + act).put("_id_", "1").put("data", data));
		AbstractTask<JSONObject> task = new AbstractTask<JSONObject>() {
			@Override
			public JSONObject doTask() {
				return null;
			}
		};
		assertTrue(CBServletManager.getServlet(request.getPath()).getInstance().handleRequest(request, task));
	}

	/** The first upload that reached the path (the second tracker posts to another one) */
	private static StandInServer.TrackerUpload uploadTo(String path) {
		for (StandInServer.TrackerUpload upload : StandInServer.trackerUploads()) {
			if (path.equals(upload.path)) {
				return upload;
			}
		}
		return null;
	}

	private static JSONObject find(List<JSONObject> events, String event) {
		for (JSONObject e : events) {
			if (event.equals(e.optString("event"))) {
				return e;
			}
		}
		throw new AssertionError("no " + event + " in " + events);
	}

	/** The key as XorCodec wrote it: each byte XORed with every byte of its key, as signed decimals joined by "-" */
	private static byte[] xorDecode(String encoded) throws Exception {
		byte fold = 0;
		for (byte k : "samplecorp".getBytes("utf-8")) {
			fold ^= k;
		}
		List<Byte> bytes = new ArrayList<Byte>();
		for (String part : encoded.split("(?<=\\d)-")) {
			bytes.add((byte) (Byte.parseByte(part) ^ fold));
		}
		byte[] out = new byte[bytes.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = bytes.get(i);
		}
		return out;
	}

	/** A stored record opened with its DES key (the event tracker's test opens its record so too) */
	static String decrypt(String record, byte[] key) throws Exception {
		Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
				new IvParameterSpec("qwertyui".getBytes("utf-8")));
		return new String(des.doFinal(Base64.decode(record, Base64.NO_WRAP)), "utf-8").trim();
	}

	/** Polls while the main looper runs what the background threads post to it (its clock stands still) */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000; // a slow machine still gets there
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
