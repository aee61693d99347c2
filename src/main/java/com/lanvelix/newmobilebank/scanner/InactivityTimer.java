package com.lanvelix.newmobilebank.scanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner when nothing has been scanned for five minutes, so an idle screen does not
 * keep the camera running.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(Activity activity) {
        this.finishTask = new FinishTask(activity);
        onActivity();
    }

    /**
     * Starts the five minutes again; called on each scan.
     */
    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    /**
     * Stops the timer for good when the scanner goes away.
     */
    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }

    private static final class FinishTask implements Runnable {
        private final Activity activity;

        FinishTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
