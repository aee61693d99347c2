package com.a.a.tracker;

import com.app.util.Logger;

class SchedulerStartTask implements Runnable {

	@Override
	public void run() {
		if (null != EventTracker.uploadScheduler) {
			EventTracker.uploadScheduler.start();
		} else {
			Logger.debug("CSIITracker", "mUploadScheduler is null");
		}
	}
}
