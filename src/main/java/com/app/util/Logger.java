/*
 * Wraps android.util.Log so nothing is written unless enabled is true, and each call also checks
 * the message priority against level.
 */
package com.app.util;

import android.util.Log;

public class Logger {
	
	/**
	 * VERBOSE is the lowest priority, so once enabled every level passes.
	 */
	private static int level = Log.VERBOSE;
	
	private static boolean enabled = false;

	public static void debug(String tag, String msg)
	{
		if (enabled) {
			if (level <= Log.DEBUG)
				Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg)
	{
		if (enabled) {
			if (level <= Log.INFO)
				Log.i(tag, msg);
		}
	}

	public static void warn(String tag, String msg)
	{
		if (enabled) {
			if (level <= Log.WARN)
				Log.w(tag, msg);
		}
	}
	
	public static void error(String tag, String msg)
	{
		if (enabled) {
			if (level <= Log.ERROR)
				Log.e(tag, msg);
		}
	}

	public static void logException(Throwable e)
	{
		if (enabled) 
		{
			e.printStackTrace();
		}
	}
	
}
