/*
 * Triggers a single upload on the first session event of any type and then unregisters itself, so
 * later session events do not start further uploads.
 */
package com.lanvelix.cbframework.bugreporter;

import com.lanvelix.cbframework.FrameworkCallback;

class SessionListener implements FrameworkCallback.SessionCallback {

	final CBBugReporter reporter;

	SessionListener(CBBugReporter bugReporter) {
		reporter = bugReporter;
	}

	@Override
	public void onSessionEvent(int type, Object data) {
		CBBugReporter.report();
		com.lanvelix.cbframework.event.MessageDispatcher.removeListener(this);
	}

}
