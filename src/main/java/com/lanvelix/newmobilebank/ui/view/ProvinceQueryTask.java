/*
 * Sends PROCODE to the PESMCITQ request on a background thread, then parses the resultList string
 * with Gson and posts it to the dialog's handler. Message what 0 carries the parsed list and what
 * 1 carries the RETMSG text. The dialog handles both in handleVoiceMessage on its handler's
 * thread.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class ProvinceQueryTask implements Runnable{
	
	private final String procode;
	final VoiceSearchDialog dialog;
	
	ProvinceQueryTask(VoiceSearchDialog dialog,String procode){
		this.dialog = dialog;
		this.procode = procode;
	}

	@Override
	public void run() {
		try {
			// An empty or null code sends no request and no message, and so does a null response.
			if (!TextUtils.isEmpty(procode)) {
				JSONObject parameter = new JSONObject().put("PROCODE", procode);
				JSONObject response = FrameworkManager.request(parameter,
						"PESMCITQ");
				if (response != null) {
					if (response.getString("RETCODE").equals("AAAAAAA")) {
						String result = response.getString("resultList");
						
						Gson g = new Gson();
						Type type = new ListMapTypeToken(this).getType(); 
						List<Map<String, String>> list = g.fromJson(result,
								type);
						Message msg = dialog.handler.obtainMessage();
						msg.what = 0;
						msg.obj = list;
						dialog.handler.sendMessage(msg);
					} else {
						String result = response.getString("RETMSG");
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = result;
						dialog.handler.sendMessage(msg);
					}
				}
			}
		
		} catch (Exception e) {
			// Any JSON, network or parse failure is only logged, and the dialog gets no message.
			LoggerUtil.exception(e);
		}

	}

}
