/*
 * Shows crashMsg as a short toast from a fresh thread. Looper.prepare() gives the thread the
 * message queue that Toast needs, and loop() keeps the thread running while CrashHandler waits
 * before killing the process.
 */
package com.lanvelix.cbframework.bugreporter;

import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread {

	final CrashHandler handler;

	ToastThread(CrashHandler crashHandler) {
		this.handler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(com.lanvelix.cbframework.FrameworkManager2.getApplication().getApplicationContext(), handler.reporter.crashMsg, Toast.LENGTH_SHORT).show();
		Looper.loop();

	}

}
