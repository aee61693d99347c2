package com.lanvelix.newmobilebank.common.util;

import android.util.Log;

/**
 * 日志工具类，统一输出到 android.util.Log
 */
public class LoggerUtil {

	/** Tag for messages logged without one. */
	private static final String TAG = "MobileBank";

	private LoggerUtil() {
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * 记录异常，带堆栈
	 */
	public static void exception(Exception e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
