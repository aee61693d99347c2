/*
 * Stores one tracked event as an encrypted record in the local store. It runs on the handler
 * thread and does nothing unless processing is in the normal state and the store has room. It then
 * serializes the event to JSON, clips the UTF-8 bytes and encrypts them. Finally it fills a record
 * with the encrypted data, the shared encrypted device JSON, the key parameters and config values,
 * and inserts it.
 */
package com.tordarel;

import com.sm.util.GzipCompressor;
import com.sm.util.Logger;

import java.util.Map;

class TrackTask implements Runnable {
    private final String eventName;
    private final long eventTime;
    private final Map eventParams;

    TrackTask(String name, long time, Map aParams) {
        this.eventName = name;
        this.eventTime = time;
        this.eventParams = aParams;
    }

    @Override
    public void run() {
        Logger.debug("SmTracker", "track run() event(" + this.eventName + ")");
        if (Tracker.normalState != Tracker.rtState) {
            Logger.debug("SmTracker", "mRtState=" + Tracker.rtState);
        } else {
            try {
                if (Tracker.localStore.isFull()) {
                    Logger.warn("SmTracker", "local db is full!");
                } else {
                    LocalStore.Record r = new LocalStore.Record();
                    String json = Tracker.buildEventJson(this.eventName, this.eventTime, this.eventParams);
                    byte[] b = json.getBytes("utf-8");
                    // The plaintext byte limit is the configured record data length divided by the
                    // cipher's version; for example, 4096 and 2 allow 2048 bytes.
                    int maxEnc = Tracker.config.getDbConfig().getRecordDataLength() / Tracker.cipher.getVersion();
                    // Only truncation happens here, so the bytes reach the cipher without gzip
                    // compression.
                    b = GzipCompressor.truncate(b, maxEnc);
                    byte[] enc = Tracker.cipher.encrypt(b);
                    r.encryptedRecordData = new String(enc, "utf-8");
                    r.encryptedEnvData = Tracker.deviceJson;
                    r.encryptParams = Tracker.cipher.getEncryptedKey();
                    r.encryptMode = Tracker.config.getEncryptType();
                    r.startTime = Tracker.config.getStartTime();
                    r.version = Tracker.config.getVersion();
                    Tracker.localStore.insert(r);
                }
            } catch (Exception ex) {
                // Failures are only logged, and the event is dropped.
                Logger.logThrowable(ex);
            }
        }
    }
}
