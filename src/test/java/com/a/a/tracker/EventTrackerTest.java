package com.a.a.tracker;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.app.config.AppSettings;
import com.app.config.XorCodec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The tracker's settings as the app gives them (app, user, version, type), sending to the address (the upload tests take them too). */
    public static SdkSettings appSettings(String address) {
        SdkSettings settings = new SdkSettings();
        settings.setAppId("app");
        settings.setReportUrl("user");
        settings.setAppVersion("1.0");
        settings.setSdkType("all");
        settings.setServerUrl(address);
        return settings;
    }

    @Test
    public void trackedEventIsStoredEncryptedAndComesBackInTheUploadBatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkSettings settings = appSettings("http://127.0.0.1:18080/track/event");
        settings.setNetwork("wifi");
        settings.setServerType(1);
        assertEquals(0, EventTracker.init(settings, context));
        waitFor(() -> EventTracker.localDb != null && EventTracker.rtState == EventTracker.RT_STATE_READY);

        Map<String, Object> event = new HashMap<String, Object>();
        event.put("eventid", "cl:login");
        EventTracker.track(event, null);
        waitFor(() -> EventTracker.localDb.queryRecords(50).ids.size() == 1);

        RecordStore.RecordBatch batch = EventTracker.localDb.queryRecords(50);
        RecordStore.Record record = batch.records.get(0);
        assertEquals(EventTracker.config.getSessionId(), record.startTime);
        assertEquals(XorCodec.xorEncode(AppSettings.sessionId), record.deskey);
        assertEquals(EventTracker.encryptedBasicInfo, record.encryptedEnvData);

        JSONObject tracked = new JSONObject(PageTrackingTest.decrypt(record.encryptedRecordData, AppSettings.sessionId.getBytes("utf-8")));
        assertEquals("cl:login", tracked.getString("eventid"));
        assertEquals("wifi", tracked.getString("accesstype"));
        assertEquals(EventTracker.config.getSessionId(), tracked.getString("sessionid"));
    }
}
