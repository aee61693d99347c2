package com.tordarel;

import static com.a.a.tracker.PageTrackingTest.launchApp;
import static com.a.a.tracker.PageTrackingTest.waitFor;
import static com.a.a.upload.UploadSchedulerTest.batch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.zallario.core.UploadScheduler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The second tracker from the app's start (CiticMobilebankInit.initSMTrack, trackcrash_url): its "start"
 * event and the requests the framework reports go up gzipped, sealed for the key of raw zhongxin_rsa, and
 * the version check's ISTRACKERCHECK "0" stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

	@Test
	public void startAndRequestEventsReachTheStandInUntilTheVersionCheckStopsTracking() throws Exception {
		StandInServer.SETTINGS.put("tracker.check", "1");
		StandInServer.start();
		try {
			launchApp();
			// InitTask tracks "start" and the first round goes at once
			waitFor(() -> uploads().size() == 1);
			StandInServer.TrackerUpload first = uploads().get(0);
			assertEquals("gzip", first.headers.get("Sm-encoding"));
			assertEquals("HS1", first.headers.get("Sm-sigmethod"));
			assertNotNull(first.headers.get("Sm-timestamp"));
			assertEquals("YOUR_APP_KEY", first.headers.get("Appid"));
			JSONObject batch = batch(first);
			assertEquals("DESKEYRSA", batch.getString("encryptMode"));
			assertEquals(Tracker.config.getStartTime(), batch.getString("sessionId"));
			byte[] desKey = rsaDecrypt(batch.getString("encryptParams"));
			assertEquals("YOUR_APP_KEY", new JSONObject(open(batch.getString("env"), desKey)).getString("appId"));
			assertEquals("start", new JSONObject(open(batch.getJSONArray("records").getString(0), desKey)).getString("event"));

			// a request of the framework, the start's handshake, is reported as a "request" event
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Tracker.config.getUploadInterval()));
			waitFor(() -> sent("request", desKey) != null);
			assertEquals("200", sent("request", desKey).getJSONObject("params").getString("httpcode"));

			// the server turns tracking off: nothing more is stored or sent
			StandInServer.SETTINGS.put("tracker.check", "0");
			VersionManageUtil.getVersionManageUtil().requestVersionInfo();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(Tracker.config.isStopped());
			trackerIdle(); // a round under way ends
			int uploaded = uploads().size();
			int stored = Tracker.localStore.count();
			Map<String, String> params = new HashMap<String, String>();
			params.put("url", "x");
			Tracker.track("request", params);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Tracker.config.getUploadInterval()));
			trackerIdle();
			assertEquals(uploaded, uploads().size());
			assertEquals(stored, Tracker.localStore.count());
		} finally {
			StandInServer.stop();
			StandInServer.SETTINGS.clear();
		}
	}

	/** Waits until the tracker's threads have run what is due: its events stored, then its upload round. */
	private static void trackerIdle() throws Exception {
		Field recv = Tracker.class.getDeclaredField("recvHandler");
		recv.setAccessible(true);
		Field upload = UploadScheduler.class.getDeclaredField("handler");
		upload.setAccessible(true);
		shadowOf(((Handler) recv.get(null)).getLooper()).idle();
		shadowOf(((Handler) upload.get(Tracker.uploadScheduler)).getLooper()).idle();
	}

	private static List<StandInServer.TrackerUpload> uploads() {
		List<StandInServer.TrackerUpload> found = new ArrayList<StandInServer.TrackerUpload>();
		for (StandInServer.TrackerUpload upload : StandInServer.trackerUploads()) {
			if ("/track/crash".equals(upload.path)) {
				found.add(upload);
			}
		}
		return found;
	}

	/** The first sent event of that name */
	private static JSONObject sent(String event, byte[] desKey) throws Exception {
		for (StandInServer.TrackerUpload upload : uploads()) {
			JSONArray records = batch(upload).getJSONArray("records");
			for (int i = 0; i < records.length(); i++) {
				JSONObject e = new JSONObject(open(records.getString(i), desKey));
				if (event.equals(e.getString("event"))) {
					return e;
				}
			}
		}
		return null;
	}

	/** The DES key, opened with the private half of the raw zhongxin_rsa key that the stand-in keeps (PKCS#8 PEM) */
	private static byte[] rsaDecrypt(String encryptParams) throws Exception {
		File[] files = new File("stubs/standin").listFiles();
		for (File file : files) {
			String pem = new String(Files.readAllBytes(file.toPath()), "utf-8");
			if (!pem.contains("-----BEGIN PRIVATE KEY-----")) {
				continue;
			}
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
					Base64.decode(pem.replaceAll("-----[A-Z ]+-----", ""), Base64.DEFAULT)));
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, key);
			try {
				return rsa.doFinal(Base64.decode(encryptParams, Base64.NO_WRAP));
			} catch (GeneralSecurityException e) {
				// another key of the stand-in's
			}
		}
		throw new AssertionError("no private key under stubs/standin opens the DES key");
	}

	/** A sealed record {data, datalength, md5}: the first datalength bytes of the DES plain text */
	private static String open(String sealed, byte[] desKey) throws Exception {
		JSONObject record = new JSONObject(sealed);
		Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey)),
				new IvParameterSpec("qwertyui".getBytes("utf-8")));
		byte[] plain = des.doFinal(Base64.decode(record.getString("data"), Base64.NO_WRAP));
		return new String(plain, 0, Integer.parseInt(record.getString("datalength")), "utf-8");
	}
}
