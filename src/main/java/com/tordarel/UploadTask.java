/*
 * Posted to the tracker's handler thread after setup; it starts the upload scheduler if InitTask
 * created one, and otherwise only logs.
 */
package com.tordarel;

import com.sm.util.Logger;

class UploadTask implements Runnable {
    @Override
    public void run() {
        if (Tracker.uploadScheduler != null) {
            Tracker.uploadScheduler.start();
        } else {
            Logger.debug("SmTracker", "mUploadScheduler is null");
        }
    }
}
