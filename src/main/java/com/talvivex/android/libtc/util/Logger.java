/*
 * Static helpers that write warnings and errors to the Android log under tag ErLib unless a tag is
 * given; a null message becomes an empty string.
 */
package com.talvivex.android.libtc.util;

import android.util.Log;

/**
 * Logger helper, just like you can imagine.
 */
public class Logger {

    /**
     * Logs only the message as a warning, then prints the stack trace to standard error; a null
     * exception is ignored.
     */
    public static void logException(Exception e) {
        if (e != null) {
            logWarn(e.getMessage());
            e.printStackTrace();
        }
    }

    public static void logWarn(String message) {
        logWarn("ErLib", message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message == null ? "" : message);
    }

    public static void logError(String message) {
        Log.e("ErLib", message == null ? "" : message);
    }

}
