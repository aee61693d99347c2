package com.a.a.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.a.a.tracker.EventTrackerTest;
import com.a.a.tracker.RecordStore;
import com.a.a.tracker.TrackerConfig;
import com.garretor.bank.mobile.R;
import com.lanvelix.cbframework.common.util.ConfigProperties;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The event tracker's upload rounds: one session per batch, sent batches deleted, failed ones kept. */
@RunWith(RobolectricTestRunner.class)
public class UploadSchedulerTest {

	private TrackerConfig config;
	private RecordStore store;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		config = new TrackerConfig();
		config.load(EventTrackerTest.appSettings(new ConfigProperties(context.getResources().openRawResource(R.raw.cbframework_config))
				.getProperty("tracker_url")));
		store = new RecordStore(config.getStorage(), context);
		store.createTable();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void eachBatchHoldsOneSessionAndLeavesTheStoreOnceSent() throws Exception {
		StandInServer.start();
		insert("1000", "a");
		insert("1000", "b");
		insert("2000", "c");
		UploadScheduler scheduler = new UploadScheduler();
		assertTrue(scheduler.init(config, store));
		scheduler.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(config.getPollInterval()));
		waitFor(() -> StandInServer.trackerUploads().size() == 2);

		List<StandInServer.TrackerUpload> uploads = StandInServer.trackerUploads();
		assertEquals("[\"a\",\"b\"]", batch(uploads.get(0)).getJSONArray("recordData").toString());
		assertEquals("key-1000", batch(uploads.get(0)).getString("rsaDesKey"));
		assertEquals("[\"c\"]", batch(uploads.get(1)).getJSONArray("recordData").toString());
		assertEquals("app", uploads.get(1).headers.get("Appid"));
		assertEquals(0, store.queryRecords(50).ids.size());
	}

	@Test
	public void aFailedRoundKeepsTheRecordsForTheNextOne() throws Exception {
		insert("1000", "a");
		UploadScheduler scheduler = new UploadScheduler();
		assertTrue(scheduler.init(config, store));
		scheduler.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(config.getPollInterval()));
		waitFor(() -> scheduler.failCount == 1);
		assertEquals(1, store.queryRecords(50).ids.size());

		StandInServer.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(config.getFailInterval()));
		waitFor(() -> StandInServer.trackerUploads().size() == 1);
		assertEquals("[\"a\"]", batch(StandInServer.trackerUploads().get(0)).getJSONArray("recordData").toString());
		waitFor(() -> store.queryRecords(50).ids.isEmpty());
		assertEquals(0, scheduler.failCount);
	}

	private void insert(String session, String data) throws Exception {
		RecordStore.Record record = new RecordStore.Record();
		record.encryptedRecordData = data;
		record.encryptedEnvData = "env";
		record.deskey = "key-" + session;
		record.startTime = session;
		store.insertRecord(record);
	}

	/** The first batch of the upload: gzipped JSON array of batches (the second tracker's tests read its uploads so too) */
	public static JSONObject batch(StandInServer.TrackerUpload upload) throws Exception {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(upload.body));
		StringBuilder text = new StringBuilder();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			text.append(new String(buf, 0, n, "utf-8"));
		}
		return new JSONObject(new JSONArray(text.toString()).getString(0));
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000; // a slow machine still gets there
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
