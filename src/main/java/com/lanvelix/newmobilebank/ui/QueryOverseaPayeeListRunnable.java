/*
 * Queries the customer's overseas payee list for CGJRSelectOverseaPayeeActivity and reports
 * through its handler. It sends message 0 after a changed list is stored in payeeList, or what 2
 * with the server's RETMSG or a fixed failure text.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class QueryOverseaPayeeListRunnable implements Runnable {
    final CGJRSelectOverseaPayeeActivity activity;

    QueryOverseaPayeeListRunnable(CGJRSelectOverseaPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ResponseInfo responseInfo = new ResponseInfo();

        try {
            HashMap<String, String> hashMap = new HashMap<>();
            // STARTNM and QUERYNM are fixed at "1" and "99" and sent with the customer number.
            // getRequestData turns the map into the JSON body.
            hashMap.put("STARTNM", "1");
            hashMap.put("QUERYNM", "99");
            hashMap.put("CSTNO", Parameters.userInfo.getCSTNO());

            JSONObject data = ServiceRequestManager.getRequestData(hashMap);
            JSONObject jsaResponseData = FrameworkManager.request(data, "PEABQRRV");

            // A null response sends nothing and leaves resultJson as it was.
            if (jsaResponseData != null) {
                // optString gives "" for a missing RETCODE, so such a reply takes the else branch.
                // There getString("RETMSG") may throw and end in the catch below.
                if (jsaResponseData.optString("RETCODE").equals("AAAAAAA")) {
                    // resultJson holds the last raw resultList string and must not be null. The list
                    // is parsed and message 0 sent only when the new string differs, so an
                    // unchanged response causes no redraw.
                    String resultList = jsaResponseData.getString("resultList");

                    if (!this.activity.resultJson.equals(resultList)) {
                        Gson gson = new Gson();
                        Type type = new OverseasPayeeListTypeToken(this).getType();
                        // payeeList is replaced before message 0 is sent, so the new list is in
                        // place when the handler runs.
                        this.activity.payeeList = gson.fromJson(resultList, type);
                        activity.defaultHandler.sendEmptyMessage(0);
                    }

                    this.activity.resultJson = resultList;
                } else {
                    String retMsg = jsaResponseData.getString("RETMSG");
                    Message message = Message.obtain();
                    message.obj = retMsg;
                    message.what = 2;
                    this.activity.defaultHandler.sendMessage(message);
                }
            }

        } catch (Exception e) {
            // Errors are logged at debug level and reported to the screen with what 2.
            LoggerUtil.debug("异常处理     " + e);
            Message message = Message.obtain();
            message.obj = "查询失败";
            message.what = 2;
            this.activity.defaultHandler.sendMessage(message);
        }
    }
}
