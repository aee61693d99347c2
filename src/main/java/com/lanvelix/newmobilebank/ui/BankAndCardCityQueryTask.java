/*
 * Runnable that finds the province of the city name in activity.keyword with a PEMBCDLQ request.
 * It posts a collapse of all province groups, then matches the first result's PRONAME against
 * activity.provinces and records the province code, the group index and the keyword before sending
 * message 8. A non-matching RETCODE sends message 4 with RETMSG.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class BankAndCardCityQueryTask implements Runnable{
	final BankAndCardActivity activity;
	
	BankAndCardCityQueryTask(BankAndCardActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		try{
			JSONObject obj = new JSONObject().put("CITYNAME",activity.keyword);
			obj = FrameworkManager.request(obj, "PEMBCDLQ");
			if(obj != null ){
				if(obj.getString("RETCODE").equals("AAAAAAA")){
					String jsonStr = obj.getString("resultList");
					Gson gson = new Gson();
					Type type = new BankAndCardCityQueryTypeToken(this).getType();
					List<Map<String, String>> datas = gson.fromJson(jsonStr, type);
					
					// Only the first result is used; an empty list makes get(0) throw, which is
					// only logged.
					Map<String,String> map = datas.get(0);
					
					activity.defaultHandler.post(new BankAndCardCollapseRunnable(activity));
					
					for(int i = 0; i < activity.provinces.size(); i++){
						Map<String,String> province = activity.provinces.get(i);
						String proName = map.get("PRONAME");
						// If no province matches, message 8 is not sent, though the groups are
						// still collapsed.
						if(province.get("PRONAME").equals(proName)){
							activity.proCode = map.get("PROCODE");
							activity.groupPosition = i;
							// voiceResult lets BankAndCardCityLoadTask move this city to the front
							// of the province's city list.
							activity.voiceResult = activity.keyword;
							activity.defaultHandler.sendEmptyMessage(8);
							break;
						}
					}
				}else{
					String msg = obj.getString("RETMSG");
					Message mg = Message.obtain();
					mg.what = 4;
					mg.obj = msg;
					activity.defaultHandler.sendMessage(mg);
				}
			}
		}catch (Exception e){
			LoggerUtil.exception(e);
		}finally{
			// keyword is reset whether the query succeeds, fails or throws.
			activity.keyword = "";
		}
	}
}
