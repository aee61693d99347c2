/*
 * Queries the payee list (PETRRECQ with QUERYFLD "0"). When the result differs from the last one,
 * it parses it with Gson into the activity's pagees and sends an empty 0 message. A failure code
 * sends what 2 with RETMSG, and an exception hides the progress dialog after logging.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

class PayeeLoadRunnable implements Runnable {
	final PayeeManagementActivity activity;

	PayeeLoadRunnable(final PayeeManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject requestMap = new JSONObject();
			requestMap.put("QUERYFLD", "0");
			JSONObject response = FrameworkManager.request(
					requestMap, "PETRRECQ");
			if (response != null) {

				if (response.getString("RETCODE").equals("AAAAAAA")) {
					String resultList = response.getString("resultList");

					// Only re-parse and refresh when the list changed since the last query
					if (!this.activity.pageeResultJson.equals(resultList)) {
						Gson gson = new Gson();
						Type type = new PayeeListTypeToken2(this).getType();

						this.activity.pagees = ((ArrayList) gson.fromJson(
								resultList, type));
						this.activity.defaultHandler.sendEmptyMessage(0);
					}
					// The raw JSON string is saved even when it has not changed. pageeResultJson
					// must be non-null before the first run, because equals is called on it.
					this.activity.pageeResultJson = resultList;
				} else {
					String retMsg = response.getString("RETMSG");
					Message message = Message.obtain();
					message.obj = retMsg;
					message.what = 2;
					this.activity.defaultHandler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
			ProgressDialogCreater.hideProgressDialog();
		}
	}
}
