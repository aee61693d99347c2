/*
 * Fetches the cities of one province with request code "PESMCITQ". If the activity has a pending
 * search keyword, the city whose CITYNAME equals it is moved to the front and the keyword is
 * cleared. The list is then copied into childLists at the captured groupPosition on the handler's
 * thread, and 500 ms later message 2 is sent. A failure code sends 4 with RETMSG.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询省份下的城市列表
 */
class CityBranchTask implements Runnable
{
	final BankCardActivity activity;
	private final String procode;
	
	CityBranchTask(BankCardActivity activity, String procode){
		this.activity = activity;
		this.procode = procode;
	}

	@Override
	public void run() {
		JSONObject resultJson;
		try {
			// A null or empty province code returns before any request, and no message is sent.
			if(TextUtils.isEmpty(procode)){
				return;
			}
			JSONObject headJson = new JSONObject();
			headJson.put("PROCODE", procode);
			resultJson = FrameworkManager.request(headJson, "PESMCITQ");
			if(resultJson != null ){
				if(resultJson.getString("RETCODE").equals("AAAAAAA")){
					String list = resultJson.getString("resultList");
					Gson gson = new Gson();
					Type type = new CityBranchTypeToken(this).getType();
					final List<Map<String, String>> datas = gson.fromJson(list, type);
					LoggerUtil.debug(activity.logTag, "++++++" + datas.toString());
					if(activity.lastKeyword.length() > 0) {
						for (int i = 0; i < datas.size(); i++) {
							Map<String, String> data = datas.get(i);
							String cityName = data.get("CITYNAME");
							if (cityName.equals(activity.lastKeyword)) {
								// Example: keyword "B" in [A, B, C] matches at i = 1. A copy of A
								// is taken, B is set at 0 and the copy at 1, giving [B, A, C].
								// Only the first match moves.
								Map<String, String> first = new HashMap<String, String>(datas.get(0));
								datas.set(0, data);
								datas.set(i, first);
								break;
							}
						}
						// The keyword is cleared whether or not a city matched, so it affects only
						// this one load.
						activity.lastKeyword = "";
					}
					// groupPosition is read now, so a later change in the activity does not send
					// these cities to another group.
					final int groupPosition = activity.groupPosition;
					activity.defaultHandler.post(new Runnable() {
						@Override
						public void run() {
							// If no list exists for the group the cities are dropped; otherwise
							// the existing list is refilled in place, so holders of that list see
							// the new cities.
							if (activity.childLists.get(groupPosition) != null) {
								List<Map<String, String>> cities = activity.childLists.get(groupPosition);
								cities.clear();
								cities.addAll(datas);
							}
						}
					});
					// Both the copy and message 2 go through defaultHandler, and the copy was
					// queued first, so it runs before message 2.
					Thread.sleep(500);
					activity.defaultHandler.sendEmptyMessage(2);
				}else{
					String errormsg = resultJson.getString("RETMSG");
					Message msg = Message.obtain();
					msg.what = 4;
					msg.obj = errormsg;
					activity.defaultHandler.sendMessage(msg);
				}
			}
		} catch (Exception e1) {
			// Exceptions are only logged here, so the activity gets no message, unlike in
			// BankCardListTask.
			LoggerUtil.exception(e1);
		}
	}
}
