/*
 * Records uncaught crashes into private shared preferences and later uploads the last saved
 * report. initialization() installs CrashHandler as the default uncaught-exception handler. That
 * handler builds a text report with buildReport, stores it under "BUGREPORT" with saveReport, and
 * clears "ISREPORTED". When auto-report is enabled and the last report is still unsent, the
 * constructor registers a SessionListener whose first session event calls report(). report()
 * starts a ReportThread, and the reporting flag keeps a second one from starting while an upload
 * is running.
 */
package com.lanvelix.cbframework.bugreporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.cbframework.common.util.IoUtil;
import com.lanvelix.cbframework.event.MessageDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public enum CBBugReporter {

	INSTANCE;
	// 报错信息
	String crashMsg;
	/**
	 * Shared by CrashHandler and ReportThread to format the "BUGTIME" and "REPORTTIME" timestamps.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/**
	 * Set by report() before starting an upload; ReportThread resets it on both its success and
	 * exception paths.
	 */
	boolean reporting = false;
	Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(this);
	SharedPreferences prefs = com.lanvelix.cbframework.FrameworkManager2.getApplication().getSharedPreferences("bugreport", Context.MODE_PRIVATE);
	/**
	 * Captured when INSTANCE is built, which happens before initialization() replaces the default
	 * handler, so CrashHandler can still delegate to the handler installed earlier.
	 */
	Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	final String buildReport(Thread t, Throwable ex) {
		StringBuilder sb = new StringBuilder();
		if (t == null) {
			sb.append("Thread is null\n");
		} else {
			sb.append("threadName:" + t.getName() + "\n");
			sb.append("threadId:" + t.getId() + "\n");
		}
		if (ex == null) {
			sb.append("Throwable is null\n");
		} else {
			sb.append("message:" + ex.getMessage() + "\n");
			// The stack trace is printed into an in-memory buffer so it can be embedded in the
			// report as text after the "trace:" label.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			ex.printStackTrace(ps);
			sb.append("trace:\n" + new String(baos.toByteArray()) + "\n");
			IoUtil.closeQuietly(baos);
		}
		return sb.toString();
	}

	final void saveReport(String report) {
		// commit() writes synchronously, which matters here because the crash handler may kill the
		// process right after saving.
		prefs.edit().putString("BUGREPORT", report).commit();
	}

	public static String getLastBugReport() {
		return INSTANCE.prefs.getString("BUGREPORT", null);
	}

	public static void initialization() {
		Thread.setDefaultUncaughtExceptionHandler(INSTANCE.exceptionHandler);

	}

	public static boolean isAutoReport() {
		return INSTANCE.prefs.getBoolean("ISAUTOREPORT", false);
	}

	public static boolean isReported() {
		return INSTANCE.prefs.getBoolean("ISREPORTED", false);
	}

	public static void report() {
		// Ignores the call while an upload is already in progress.
		if (!INSTANCE.reporting) {
			INSTANCE.reporting = true;
			new ReportThread().start();
		}
	}

	public static void setAutoReport(boolean ai) {
		INSTANCE.prefs.edit().putBoolean("ISAUTOREPORT", ai).commit();
	}

	/**
	 * 设置报错信息
	 * 
	 * @param crashMsg
	 */
	public static void setCrashMsg(String crashMsg) {
		INSTANCE.crashMsg = crashMsg;
	}

	private CBBugReporter() {
		// Subscribes only when auto-report is on and the last crash report has not been confirmed
		// as uploaded.
		if (prefs.getBoolean("ISAUTOREPORT", false) && !prefs.getBoolean("ISREPORTED", false)) {
			MessageDispatcher.addListener(new SessionListener(this));
		}
	}

}
