/*
 * Handles uncaught exceptions by logging the error, stamping "BUGTIME", marking the report unsent
 * and saving the built report. It then decides by crashMsg. A null crashMsg delegates to the
 * previously installed default handler. An empty string kills the process silently. Any other text
 * is shown as a toast on a ToastThread; the handler waits two seconds so the toast can appear,
 * then kills the process.
 */
package com.lanvelix.cbframework.bugreporter;

import android.os.Process;
import android.util.Log;

import com.lanvelix.cbframework.log.CBLogger;

class CrashHandler implements Thread.UncaughtExceptionHandler {
	final CBBugReporter reporter;

	CrashHandler(CBBugReporter bugReporter) {
		this.reporter = bugReporter;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		CBLogger.t(e);
		Log.d("------------------------catchException", "-----------------------1");
		// 将标记改为未提交
		CBBugReporter.INSTANCE.prefs.edit().putString("BUGTIME", CBBugReporter.dateFormat.format(System.currentTimeMillis())).putBoolean("ISREPORTED", false).commit();
		// 组织发送内容
		CBBugReporter.INSTANCE.saveReport(CBBugReporter.INSTANCE.buildReport(t, e));

		if (reporter.crashMsg == null) {
			CBBugReporter.INSTANCE.defaultHandler.uncaughtException(t, e);
		} else if ("".equals(reporter.crashMsg)) {
			// 报错信息如果设置为空字符串，注意这里是报错信息 不是自动提交为空
			Process.killProcess(Process.myPid());
		}// 这里表示设置了报错信息 需要弹出来
		else {
			// Toast 显示需要处于一个Looper线程中,所以开启一个线程
			ToastThread toastThead = new ToastThread(this);
			toastThead.start();
			try {
				Thread.sleep(2000);// Toast 显示需要时间,所以必须让 当前线程暂停一段时间
			} catch (InterruptedException e1) {
			}
			Process.killProcess(Process.myPid());
		}
	}
}
