/*
 * Deletes one overseas payee on the server (PEABDLRV) and reports to the activity's
 * defaultHandler. When RETCODE equals "AAAAAAA" it sends what 4 with the payee object; otherwise
 * it sends what 2 with an error text. The request carries the customer number and a one-element
 * userDataList holding the payee's RECACCNO.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PayeeDeleteRunnable implements Runnable {
	final PayeeManagementActivity activity;
	private final OverseasPagee pagee;

	PayeeDeleteRunnable(final PayeeManagementActivity activity, final OverseasPagee pagee) {
		this.activity = activity;
		this.pagee = pagee;
	}

	@Override
	public void run() {
		try {
			Map<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("CSTNO", Parameters.userInfo.getCSTNO());

			JSONObject object1 = new JSONObject();
			object1.put("RECACCNO", this.pagee.getRECACCNO());

			JSONObject privateData = new JSONObject();
			privateData.put("CSTNO", Parameters.userInfo.getCSTNO());

			JSONArray array = new JSONArray();
			array.put(object1);
			privateData.put("userDataList", array);
			JSONObject response = FrameworkManager.request(
					privateData, "PEABDLRV");
			if (response != null && response.getString("RETCODE").equals("AAAAAAA")) {
				Message message = Message.obtain();
				message.what = 4;
				message.obj = this.pagee;
				this.activity.defaultHandler.sendMessage(message);
			} else {
				// A null response falls back to a fixed text saying the deletion failed, so the
				// what 2 message always carries a string.
				String retMsg = response != null ? response.getString("RETMSG") : "删除失败";
				Message message = Message.obtain();
				message.what = 2;
				message.obj = retMsg;
				this.activity.defaultHandler.sendMessage(message);
			}
		} catch (Exception e) {
			// An exception sends no message, so the activity hears nothing for that attempt.
			LoggerUtil.exception(e);
		}
	}
}
