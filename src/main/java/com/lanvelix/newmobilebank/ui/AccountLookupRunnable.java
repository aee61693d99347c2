/*
 * Looks up an account number for a payee and reports the answer through the activity's
 * defaultHandler. The request sends the payee's RECACCNO as accNO under the FOGETACC code. When
 * RETCODE equals "AAAAAAA", the reply's accNO goes out with what 4; otherwise its RETMSG goes out
 * with what 3.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONObject;

class AccountLookupRunnable implements Runnable {
	final AddBankCardActivity activity;
	private final Pagee pagee;

	AccountLookupRunnable(final AddBankCardActivity activity, final Pagee pagee) {
		this.activity = activity;
		this.pagee = pagee;
	}

	@Override
	public void run() {
		try {
			JSONObject requestMap = new JSONObject();
			requestMap.put("accNO", this.pagee.getRECACCNO());

			JSONObject response = FrameworkManager.request(
					requestMap, "FOGETACC");
			// A null response sends no message, so the activity hears nothing for that attempt.
			// Any exception from JSON access or the request is only logged.
			if (response != null) {
				if (response.getString("RETCODE").equals("AAAAAAA")) {
					String accNO = response.getString("accNO");
					Message message = Message.obtain();
					message.obj = accNO;
					message.what = 4;
					this.activity.defaultHandler.sendMessage(message);
				} else {
					String retMsg = response.getString("RETMSG");
					Message message = Message.obtain();
					message.obj = retMsg;
					message.what = 3;
					this.activity.defaultHandler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}
}
