/*
 * Fetches the country list for the current customer on a worker thread and hands it to
 * SelectOverseaPayeeCountryActivity. On the success code, the resultList JSON text is parsed with
 * Gson into the activity's countryList field. Message 0 is sent only after that, so the handler
 * reads a filled list. Any other code sends message 1 with RETMSG as its text, and sendFailure
 * builds the same message 1 for the null and exception paths.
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
 * 文件名称 : CountryLoadTask.java<br>
 * 模块描述 : 所有国家加载任务<br>
 *
 */
class CountryLoadTask implements Runnable {
    final SelectOverseaPayeeCountryActivity activity;

    CountryLoadTask(SelectOverseaPayeeCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The customer number is read from the shared user info, so that info must be loaded
        // before this task runs; RECVALUE is sent empty.
        params.put("CSTNO", Parameters.userInfo.getCSTNO());
        params.put("RECVALUE", "");
        JSONObject json = FrameworkManager.request(ServiceRequestManager.getRequestData(params), "PEABCNTQ");
        // A null response or any parse failure is logged where possible and reported as message 1,
        // so the screen always gets a reply.
        if (json != null) {
            try {
                String retCode = json.getString("RETCODE");
                if (retCode.equals("AAAAAAA")) {
                    String resultList = json.getString("resultList");
                    Gson gson = new Gson();
                    Type responseType = new CountryListTypeToken(this).getType();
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
                sendFailure(e.getMessage());
            }
        } else {
            sendFailure(null);
        }

    }

    private void sendFailure(String retMsg) {
        Message msg = Message.obtain();
        msg.what = 1;
        // Message 1 always carries a string: a null reason, such as an exception with no message,
        // becomes an empty one.
        msg.obj = retMsg != null ? retMsg : "";
        activity.defaultHandler.sendMessage(msg);
    }

}
