package com.a.a.tracker;

import com.app.util.Logger;

class InitTask implements Runnable {
	@Override
	public void run() {
		try {
			EventTracker.initKey();
			EventTracker.prepareBasicInfo();
			EventTracker.initDb();
			EventTracker.initScheduler();
			EventTracker.rtState = EventTracker.RT_STATE_READY;
			EventTracker.startUpload();
		} catch (Throwable e) {
			Logger.logException(e);
			EventTracker.rtState = EventTracker.RT_STATE_FAILED;
			return;
		}
	}
}
