/*
 * A Runnable that fetches the city list, using the PEMBUDAC request for logged-in users and
 * PEMBPROQ otherwise. Results reach the activity only through its defaultHandler. On RETCODE
 * AAAAAAA, each resultList entry becomes a map with cityNo and cityNm, the list is stored in
 * cityList, and message 1 is sent. Any other code sends message 3 carrying RETMSG. Any exception
 * hides the progress dialog and is logged.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询城市列表，结果交给页面的handler处理
 */
class CityListLoader implements Runnable {
    private final FinancialTransferDemandResultActivity activity;

    CityListLoader(FinancialTransferDemandResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject cityJsonObject;
            if (Parameters.userInfo.getLoginFlag()) {
                cityJsonObject = FrameworkManager.request(new JSONObject(), "PEMBUDAC");
            } else {
                cityJsonObject = FrameworkManager.request(new JSONObject(), "PEMBPROQ");//查询分行和城市
            }
            // A null response sends no message, so the handler is never told and nothing here
            // hides the progress dialog.
            if (cityJsonObject != null) {
                if (cityJsonObject.getString("RETCODE").equals("AAAAAAA")) {
                    String resultList = cityJsonObject.optString("resultList");
                    // resultList arrives as a JSON string and is parsed here; a malformed string
                    // throws into the catch below.
                    JSONArray jsonArray = new JSONArray(resultList);
                    Map<String, String> cityMap;
                    // The HashSet drops entries whose code and name both equal an earlier entry's,
                    // because HashMap equality compares contents; list order then follows the set,
                    // not the server.
                    Set<Map<String, String>> resultSet = new HashSet<Map<String, String>>();
                    // Logged-in responses carry the name in AREANM and the others in CITYNAME;
                    // both take cityNo from BRANCHCODE.
                    if (Parameters.userInfo.getLoginFlag()) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            cityMap = new HashMap<String, String>();
                            cityMap.put("cityNo", jsonArray.getJSONObject(i).optString("BRANCHCODE"));
                            cityMap.put("cityNm", jsonArray.getJSONObject(i).optString("AREANM"));
                            resultSet.add(cityMap);
                        }
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            cityMap = new HashMap<String, String>();
                            cityMap.put("cityNo", jsonArray.getJSONObject(i).optString("BRANCHCODE"));
                            cityMap.put("cityNm", jsonArray.getJSONObject(i).optString("CITYNAME"));
                            resultSet.add(cityMap);
                        }
                    }
                    activity.cityList = new ArrayList<Map<String, String>>(resultSet);
                    activity.defaultHandler.sendEmptyMessage(1);
                } else {
                    String retmsg = cityJsonObject.getString("RETMSG");
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = retmsg;
                    activity.defaultHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            ProgressDialogCreater.hideProgressDialog();
            LoggerUtil.exception(e);
        }
    }
}
