/*
 * Runs on the tracker's handler thread and builds the cipher, device JSON, local store and
 * uploader in that order, because each step reads fields set by the earlier ones. It then opens
 * event processing, records a start event and queues the uploader start. Any failure leaves
 * processing in the fallback state.
 */
package com.tordarel;

import com.sm.util.Logger;

class InitTask implements Runnable {
    @Override
    public void run() {
        try {
            Tracker.initCipher();
            Tracker.buildDeviceJson();
            Tracker.initLocalStore();
            Tracker.initUploader();
            // Set before track("start") so that the queued TrackTask, which runs after this task
            // on the same thread, sees the normal state.
            Tracker.rtState = Tracker.normalState;
            Tracker.track("start", null);
            Tracker.startUploader();
        } catch (Throwable t) {
            Logger.logThrowable(t);
            Tracker.rtState = Tracker.fallbackState;
        }
    }
}
