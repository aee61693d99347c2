/*
 * Submits feedback built from the given map to PESVLFQT on a background thread. It reports to the
 * supplied Handler with 114 on success, or with 115 carrying a ResponseInfo otherwise.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import java.util.Map;

import org.json.JSONObject;

class OpinionFeedBackSubmitRunnable implements Runnable {
	final OpinionFeedBackActivity activity;
	private final Map map;
	private final Handler handler;

	OpinionFeedBackSubmitRunnable(final OpinionFeedBackActivity activity, final Map map,
								  final Handler handler) {
		this.activity = activity;
		this.map = map;
		this.handler = handler;
	}

	@Override
	public void run() {
		ResponseInfo info = new ResponseInfo();
		try {
			JSONObject request = ServiceRequestManager.getRequestData(this.map);
			JSONObject response = FrameworkManager.requestBL(request, "PESVLFQT");

			info = FrameworkManager.getResponseInfo(response);
			if (info.isSuccsess()) {
				this.handler.obtainMessage(114).sendToTarget();
				// This return keeps the success path from also sending 115 below.
				return;
			} else {
				info.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
			}
		} catch (Exception e) {
			// An exception is only logged. Control falls through, so the handler still receives
			// 115 with whichever ResponseInfo was last assigned.
			LoggerUtil.debug("异常处理     " + e);
		}
		this.handler.obtainMessage(115, info).sendToTarget();
	}
}
