/*
 * Runnable that requests the bank list with an empty body under the activity's action code, parses
 * resultList into activity.banks and sends message 0 to defaultHandler. When RETCODE differs from
 * the expected value it sends message 4 with RETMSG; a null response sends nothing.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

class BankAndCardBankLoadTask implements Runnable {
	final BankAndCardActivity activity;
	

	BankAndCardBankLoadTask(BankAndCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject obj = FrameworkManager.request(new JSONObject(),activity.action);
		if (obj != null) {
			try {
				if (obj.getString("RETCODE").equals("AAAAAAA")) {

					String jsonStr = obj.getString("resultList");
					Gson gson = new Gson();
					Type type = new BankAndCardBankListTypeToken(this).getType();
					// banks is set before message 0 is sent, so the handler reads the new list.
					activity.banks = gson.fromJson(jsonStr, type);
					activity.defaultHandler.sendEmptyMessage(0);
				} else {
					String msg = obj.getString("RETMSG");
					Message mg = Message.obtain();
					mg.what = 4;
					mg.obj = msg;
					activity.defaultHandler.sendMessage(mg);
				}
			} catch (Exception e) {
				LoggerUtil.exception(e);
				Message mg = Message.obtain();
				mg.what = 4;
				// optString gives an empty string instead of throwing again when RETMSG is absent,
				// so message 4 is still sent after a parse failure.
				mg.obj = obj.optString("RETMSG");
				activity.defaultHandler.sendMessage(mg);
			}
		}
	}
}
