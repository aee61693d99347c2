/*
 * Runnable that loads the cities of one province with a PETRCTQY request carrying the province,
 * pay type and bank code. On success it may move a searched city to the front, posts a refill of
 * the current group's city list to defaultHandler and then sends message 2. A non-matching RETCODE
 * sends message 4 with RETMSG; exceptions are only logged.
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

class BankAndCardCityLoadTask implements Runnable{
	final BankAndCardActivity activity;
	private final String provinceCode;
	
	BankAndCardCityLoadTask(BankAndCardActivity activity,String provinceCode){
		this.activity = activity;
		this.provinceCode = provinceCode;
	}
	@Override
	public void run() {
		try {
			// Empty province code: no request and no message.
			if (!TextUtils.isEmpty(provinceCode)) {
				JSONObject obj = new JSONObject()
						.put("RECPROVINCEID", provinceCode)
						.put("PAYTYPE", activity.payType)
						.put("RECBANK", activity.bankCode);
				obj = FrameworkManager.request(obj, "PETRCTQY");

				if (obj != null) {
					if (obj.getString("RETCODE").equals("AAAAAAA")) {
						String jsonStr = obj.getString("resultList");
						Gson gson = new Gson();
						Type type = new BankAndCardCityLoadTypeToken(this).getType();
						final List<Map<String, String>> cityList = gson.fromJson(
								jsonStr, type);

						LoggerUtil.debug(activity.speechTag, "++++++"
								+ cityList.toString());

						// move the matching city to the top of the list
						if (activity.voiceResult.length() > 0) {
							for (int i = 0; i < cityList.size(); i++) {
								Map<String, String> city = cityList.get(i);
								if (city.get("CITYNAME").equals(
										activity.voiceResult)) {
									// The swap goes through a copy of the first entry: for a match
									// at index 3, entry 0 is copied, entry 3 is put at 0 and the
									// copy at 3; a match at index 0 swaps with itself.
									HashMap<String, String> temp = new HashMap<String, String>(cityList.get(0));
									cityList.set(0,city);
									cityList.set(i,temp);
									
									break;
								}
							}
							// Cleared after one use, so a later load does not reorder unless
							// voiceResult is set again.
							activity.voiceResult = "";
						}

						// Read now so the posted runnable fills the group this load was for, even
						// if the field changes before it runs.
						final int groupPosition = activity.groupPosition;
						activity.defaultHandler.post(new Runnable() {
							@Override
							public void run() {
								// An existing group list is refilled in place; a null entry leaves
								// that group without cities.
								if (activity.cityGroups.get(groupPosition) != null) {
									List<Map<String, String>> oldCities = activity.cityGroups
											.get(groupPosition);
									oldCities.clear();
									oldCities.addAll(cityList);
								}
							}
						});

						// The post and message 2 go to defaultHandler's queue in that order, so
						// the list refill runs before message 2 is handled; the sleep only delays
						// message 2 by 500 ms.
						Thread.sleep(500);
						activity.defaultHandler.sendEmptyMessage(2);
					} else {
						String msg = obj.getString("RETMSG");
						Message mg = Message.obtain();
						mg.what = 4;
						mg.obj = msg;
						activity.defaultHandler.sendMessage(mg);
					}
				}
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}
}
