/*
 * Queues runnables on the main looper through one shared Handler, optionally after a delay in
 * milliseconds; a null runnable is dropped.
 */
package com.talvivex.android.libtc.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class MainThreadPoster {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService executor = new ScheduledThreadPoolExecutor(10, new DaemonThreadFactory());

    public static void post(Runnable r) {
        // A zero delay still posts, so the runnable runs on a later loop turn even when called
        // from the main thread.
        postDelayed(r, 0);
    }

    public static void postDelayed(Runnable r, long delay) {
        if (r != null) {
            mainHandler.postDelayed(r, delay);
        }
    }

}
