package com.lanvelix.newmobilebank.crash;

import android.app.Application;
import android.util.Log;

import com.lanvelix.cbframework.crash.CrashReporter;

/**
 * 闪退处理：作为进程默认的未捕获异常处理器，把异常交给框架的闪退报告模块 CrashReporter，由它写入加密的
 * 闪退文件（允许上报时）并结束进程。保存的报告在下次握手成功后由 sendPendingReports 发送。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static final CrashHandler INSTANCE = new CrashHandler();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * The report module takes the application from the framework, so the application given here
	 * is not kept.
	 */
	public void init(Application application) {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + (thread == null ? "?" : thread.getName()), ex);
		CrashReporter.getInstance().uncaughtException(thread, ex);
	}
}
