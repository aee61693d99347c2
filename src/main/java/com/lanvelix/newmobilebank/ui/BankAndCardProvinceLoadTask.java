/*
 * Runnable that requests the province list as PESMPROQ with an empty body, parses resultList into
 * activity.provinces and sends message 1. A non-matching RETCODE sends message 4 with RETMSG; a
 * null response sends nothing.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

class BankAndCardProvinceLoadTask implements Runnable {
	final BankAndCardActivity activity;
	

	BankAndCardProvinceLoadTask(BankAndCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject object = FrameworkManager.request(new JSONObject(),
					"PESMPROQ");
			if (object != null) {
				if (object.getString("RETCODE").equals("AAAAAAA")) {

					String jsonStr = object.getString("resultList");
					Gson gson = new Gson();
					Type type = new BankAndCardProvinceListTypeToken(this)
							.getType();
					// provinces is set before message 1 is sent, so the handler reads the new
					// list.
					activity.provinces = gson.fromJson(jsonStr, type);
					LoggerUtil.debug(activity.speechTag, "++++++"+ activity.provinces.toString());

					activity.defaultHandler.sendEmptyMessage(1);
				} else {
					String msg = object.getString("RETMSG");
					Message mg = Message.obtain();
					mg.what = 4;
					mg.obj = msg;
					activity.defaultHandler.sendMessage(mg);
				}
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
			// Unlike the RETCODE branch, this message 4 carries no obj, so the handler gets a null
			// text.
			Message mg = Message.obtain();
			mg.what = 4;
			activity.defaultHandler.sendMessage(mg);
		}

	}
}
