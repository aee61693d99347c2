/*
 * Static wrappers over android.util.Log that print only while enabled is set; the per-level
 * methods also compare the level threshold.
 */
package com.sm.util;

import android.util.Log;

public class Logger {

	/**
	 * Once logging is enabled every level passes.
	 */
	private static int level = Log.VERBOSE;

	/**
	 * Starts false, and this class has no setter for it, so each method does nothing unless it is
	 * changed elsewhere.
	 */
	private static boolean enabled = false;

	public static void debug(String tag, String str) {
		if (enabled && level <= Log.DEBUG) {
			Log.d(tag, str);
		}
	}

	public static void info(String tag, String str) {
		if (enabled && level <= Log.INFO) {
			Log.i(tag, str);
		}
	}

	public static void warn(String tag, String str) {
		if (enabled && level <= Log.WARN) {
			Log.w(tag, str);
		}
	}

	public static void error(String tag, String str) {
		if (enabled && level <= Log.ERROR) {
			Log.e(tag, str);
		}
	}

	public static void logThrowable(Throwable e) {
		if (enabled) {
			e.printStackTrace();
		}
	}
}
