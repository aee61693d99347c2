/*
 * Fetches the logged-in customer's payee list under "PEABQRRV" with the same fixed window as
 * PayeeListRefreshTask. It updates SelectOverseaPayeeActivity only when the raw resultList JSON
 * changes. A change parses the list into payees and posts what 0. A non-success RETCODE posts what
 * 2 with RETMSG, an exception posts what 2 with a fixed text, and a null response posts nothing.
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
import java.util.Map;

import org.json.JSONObject;

class SelectOverseaPayeeLoadTask implements Runnable {
	private final SelectOverseaPayeeActivity activity;
	
	SelectOverseaPayeeLoadTask(SelectOverseaPayeeActivity selectOverseaPayeeActivity) {
		this.activity = selectOverseaPayeeActivity;
	}
	
	@Override
    public void run() {
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            Map<String, String> params = new HashMap<String, String>();
            
            params.put("STARTNM", "1");
            params.put("QUERYNM", "99");

            // A null Parameters.userInfo throws here. The catch then posts what 2 with the fixed
            // text.
            params.put("CSTNO", Parameters.userInfo.getCSTNO());
            
            JSONObject request = ServiceRequestManager.getRequestData(params);
            JSONObject queryPageeResponseObj = FrameworkManager.request(request, "PEABQRRV");
            
            if (queryPageeResponseObj != null) {
                // optString returns "" for a missing RETCODE. That fails the check and leads to
                // the RETMSG branch.
                String retCode = queryPageeResponseObj.optString("RETCODE");
                if (retCode.equals("AAAAAAA")) {
                    // A missing resultList throws here, which also ends in the fixed-text what 2.
                    String resultList = queryPageeResponseObj.getString("resultList");
                    // The list is parsed and what 0 sent only when the raw JSON changed, so resultJson
                    // must be non-null before the first run.
                    if (!activity.resultJson.equals(resultList)) {
                        Gson gson = new Gson();
                        Type type = new SelectOverseaPayeeListTypeToken(this).getType();
                        // Example: a first run with a new list parses it, posts 0 and caches it. A
                        // second run that receives identical JSON posts nothing.
                        activity.payees = gson.fromJson(resultList, type);
                        activity.defaultHandler.sendEmptyMessage(0);
                    }
                    // The cache is updated after the comparison on both paths, so the next run
                    // compares against this response.
                    activity.resultJson = resultList;
                } else {
                    // A missing RETMSG throws, and the catch then reports the fixed text instead.
                    String ret = queryPageeResponseObj.getString("RETMSG");
                    Message msg = Message.obtain();
                    msg.obj = ret;
                    msg.what = 2;
                    activity.defaultHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Failures are logged and reported to the screen with what 2.
            LoggerUtil.debug("异常处理     " + e);
            Message msg = Message.obtain();
            msg.obj = "查询失败";
            msg.what = 2;
            activity.defaultHandler.sendMessage(msg);
        }
	}
}
