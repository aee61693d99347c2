/*
 * Runs one logout request on its own thread. SessionManager.tryLogout starts it after setting
 * state 7, and run() ends by setting state 4 and sending 3012 on success, or state 6 and 3013
 * otherwise.
 */
package com.lanvelix.cbframework.security;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.util.JsonBusiness;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.event.MessageDispatcher;
import com.lanvelix.cbframework.log.CBLogger;

import org.json.JSONObject;

class LogoutTask extends Thread {

	public void run() {
		CBComPackage cbComPackage;
		int eventId = -1;
		try {
			if (FrameworkManager2.getNetworkState() > 0) {
				cbComPackage = CBCommunicationHelper.businessRequest(CBConstant.URL_LOGOUT, null);
				JSONObject result = new JSONObject(new String(cbComPackage.getDataPackage().getData()));
				if (JsonBusiness.isSuccessResult(result)) {
					eventId = 3012;
				} else {
					eventId = 3013;
				}
			} else {
				// 检测到网络断开，无法退出
				eventId = 3013;
			}
		} catch (Exception e) {
			CBLogger.t(e);
			eventId = 3013;
		}

		// Every failure path (offline, unsuccessful reply, any exception) ends in 3013 and state
		// 6, so tryLogout can start another attempt.
		if (eventId == 3012) {
			SessionManager.INSTANCE.state = 4;
		} else {
			SessionManager.INSTANCE.state = 6;
		}

		MessageDispatcher.sendEvent(eventId);
	}
}
