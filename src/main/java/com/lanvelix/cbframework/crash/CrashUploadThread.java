/*
 * Worker started from the crash handler. It builds the report for the failed thread and exception,
 * writes it to an encrypted crash file, then shows the reporter's toast text if there is any.
 */
package com.lanvelix.cbframework.crash;

import android.os.Looper;
import android.widget.Toast;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.util.StringUtil;

class CrashUploadThread extends Thread{

	final CrashReporter owner;
	private final Thread thread;
	private final Throwable ex;
	
	CrashUploadThread(CrashReporter owner, Thread thread, Throwable ex){
		this.owner = owner;
		this.thread = thread;
		this.ex = ex;
	}
	
	@Override
	public void run() {
		owner.writeCrashFile(owner.buildReport(thread, ex));
		if (!StringUtil.isEmpty(owner.toastMessage)) {
			// This new thread has no Looper, so one is prepared for the toast, and loop() keeps
			// the thread alive while the toast shows.
			Looper.prepare();
			Toast.makeText(FrameworkManager2.getApplication()
					.getApplicationContext(), owner.toastMessage,
					Toast.LENGTH_SHORT).show();
			Looper.loop();
		}
	}
}
