/*
 * Fetches the country list for the current customer under PEABCNTQ and stores the parsed list in
 * AddOverseasPayeeDetailActivity.countries. It then signals defaultHandler with what 2; a refusal
 * posts what 1 with RETMSG.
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

import org.json.JSONObject;

class QueryCountryListRunnable implements Runnable {

    final AddOverseasPayeeDetailActivity activity;

    QueryCountryListRunnable(AddOverseasPayeeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 查询国家代码
        HashMap<String, String> param = new HashMap<String, String>();
        // 客户号
        param.put("CSTNO", Parameters.userInfo.getCSTNO());
        param.put("RECVALUE", "");
        JSONObject jsonRequest = ServiceRequestManager.getRequestData(param);
        JSONObject jsonResponse = FrameworkManager.request(jsonRequest,
                "PEABCNTQ");
        // A null reply, or an exception while reading the reply, ends without a message to the
        // handler.
        if (jsonResponse != null) {
            try {
                final boolean success = jsonResponse.getString("RETCODE").equals("AAAAAAA");
                if (success) {
                    final String data = jsonResponse.getString("resultList");
                    final Gson gson = new Gson();
                    final Type listType = new CountryListTypeToken2(this).getType();
                    // countries is assigned before what 2 is sent, so the handler already sees the
                    // filled list when it handles that message.
                    activity.countries = gson.fromJson(data, listType);
                    activity.defaultHandler.sendEmptyMessage(2);
                } else {
                    final String msg = jsonResponse.getString("RETMSG");
                    final Message message = Message.obtain();
                    message.what = 1;
                    message.obj = msg;
                    activity.defaultHandler.sendMessage(message);
                }
            } catch (Exception e) {
                LoggerUtil.exception(e);
            }

        }
    }
}
