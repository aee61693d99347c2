/*
 * Fetches the country list for the current customer on a worker thread for
 * SelectOverseaPayeeHCountryActivity, using the same request as CountryLoadTask. On the success
 * code, the parsed list is stored in the activity's countryList before message 0 is sent. Any
 * other code sends message 1 with RETMSG.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 文件名称 : HCountryLoadTask.java<br>
 * 模块描述 : 所有国家加载任务<br>
 *
 */
class HCountryLoadTask implements Runnable {
	final SelectOverseaPayeeHCountryActivity activity;
	
	HCountryLoadTask(SelectOverseaPayeeHCountryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The shared user info must be loaded before this task runs, since the customer number is
		// read from it.
		params.put("CSTNO", Parameters.userInfo.getCSTNO());
		params.put("RECVALUE", "");
		JSONObject json = FrameworkManager.request(ServiceRequestManager.getRequestData(params), "PEABCNTQ");
		// A null response sends nothing, leaving the screen waiting.
		if (json != null) {
			try {
				String retCode = json.getString("RETCODE");
				if (retCode.equals("AAAAAAA")) {
					String resultList = json.getString("resultList");
					Gson gson = new Gson();
					Type responseType = new HCountryListTypeToken(this).getType();
					activity.countryList = (List) gson.fromJson(resultList, responseType);
					activity.defaultHandler.sendEmptyMessage(0);
				} else {
					String retMsg = json.getString("RETMSG");
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = retMsg;
					activity.defaultHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				LoggerUtil.exception(e);
				Message msg = Message.obtain();
				msg.what = 1;
				// optString never throws, so the failure message still goes out when RETMSG is
				// missing; in that case it carries an empty string.
				msg.obj = json.optString("RETMSG", "");
				activity.defaultHandler.sendMessage(msg);
			}
		}
		
	}
	
}
