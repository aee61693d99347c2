/*
 * Runnable that sends an empty request under code PEMBCCSG and reports the outcome to
 * Util.handler. A RETCODE of AAAAAAA posts the integer value of RESULT as the message code, with
 * the context as obj. Any other RETCODE, or a null response, posts 404.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.Context;
import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;

import org.json.JSONException;
import org.json.JSONObject;

class CreditCardSignCheckTask implements Runnable {

	private final Context context;

	CreditCardSignCheckTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		JSONObject requestData;
		try {
			requestData = new JSONObject();
			JSONObject responseJson = FrameworkManager
					.request(requestData, "PEMBCCSG");
			if(responseJson != null){
				if ("AAAAAAA".equals(responseJson.getString("RETCODE"))) {
					String tempTrandRes = responseJson.getString("RESULT");
					Message message = Message.obtain();
					//上下文
					message.obj = context;
					//交易结果
					message.what = Integer.parseInt(tempTrandRes);
					Util.handler.sendMessage(message);
				} else {
					Util.handler.sendEmptyMessage(404);
				}
			}else {
				Util.handler.sendEmptyMessage(404);
			}
		}catch (JSONException e) {
			LoggerUtil.exception(e);
		}
	}
}
