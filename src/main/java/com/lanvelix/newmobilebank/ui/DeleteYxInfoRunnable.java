/*
 * Sends one status change for one notice entry to the server (operation PEDBMRCB) and reports the
 * outcome to NoticeListActivity's defaultHandler. The request carries the customer number and a
 * one-element list that pairs phaseId with status.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteYxInfoRunnable implements Runnable {
	final NoticeListActivity activity;
	private final String phaseId;
	private final String status;
	private final int position;

	DeleteYxInfoRunnable(final NoticeListActivity activity, final String phaseId, final String status, final int position) {
		this.activity = activity;
		this.phaseId = phaseId;
		this.status = status;
		this.position = position;
	}

	@Override
	public void run() {
		JSONObject requestData = new JSONObject();
		JSONArray jArray = new JSONArray();
		JSONObject jsonList = new JSONObject();
		try {
			requestData.put("CSTNO", Parameters.userInfo.getCSTNO());

			jsonList.put("YXPHASEID", this.phaseId);
			jsonList.put("YXSTATUS", this.status);
			jArray.put(jsonList);
			requestData.put("list", jArray);
		} catch (JSONException e) {
		}

		ResponseInfo info = new ResponseInfo();
		JSONObject response = FrameworkManager.request(requestData, "PEDBMRCB");

		info = FrameworkManager.getResponseInfo(response);
		if (info.isSuccsess()) {
			// On success the list position travels in arg1 with what 153, so the handler can find
			// the affected row without an obj payload.
			this.activity.defaultHandler.obtainMessage(153, this.position, 0).sendToTarget();
		} else {
			// On failure the server's error text is copied into the ResponseInfo, which becomes
			// the obj of message 152.
			info.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
			this.activity.defaultHandler.obtainMessage(152, info).sendToTarget();
		}
	}
}
