/*
 * Runnable that queries account signing under code PEMBUBTC with QRYTYPE 2 and maps the reply onto
 * Util.handler codes. ACCRESULT 0, 1 and 2 post 4, 5 and 6. Any other value, a RETCODE other than
 * AAAAAAA, or a null response posts 404.
 */
package com.lanvelix.newmobilebank.common.util;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;

import org.json.JSONException;
import org.json.JSONObject;

class DebitAccountSignCheckTask implements Runnable {

	@Override
	public void run() {
		JSONObject requestData;
		try {
			requestData = new JSONObject();
			requestData.put("QRYTYPE", "2");
			JSONObject responseJson = FrameworkManager
					.request(requestData, "PEMBUBTC");
			if(responseJson != null){
				if ("AAAAAAA".equals(responseJson.getString("RETCODE"))) {
					String tempTrandRes = responseJson.getString("ACCRESULT");
					if ("0".equals(tempTrandRes)) {
						Util.handler.sendEmptyMessage(4);
					}else if ("1".equals(tempTrandRes)) {
						Util.handler.sendEmptyMessage(5);
					}else if ("2".equals(tempTrandRes)) {
						Util.handler.sendEmptyMessage(6);
					} else {
						Util.handler.sendEmptyMessage(404);
					}
				}else{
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
