/*
 * Re-fetches the logged-in customer's payee list under service code "PEABQRRV" and refreshes
 * PayeeManagementActivity's overseas data only when the raw resultList JSON differs from the copy
 * cached in overseasResultJson. When it changes, Gson parses it into overseasPagees and what 3 is
 * posted. A non-success RETCODE posts what 2 with RETMSG. A null response posts nothing, and an
 * exception is logged and only hides the progress dialog.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PayeeListRefreshTask implements Runnable {
    private final PayeeManagementActivity activity;
    
    PayeeListRefreshTask(PayeeManagementActivity payeeManageActivity) {
        activity = payeeManageActivity;
    }
    
    @Override
    public void run() {
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            Map<String, String> params = new HashMap<String, String>();
            
            // STARTNM and QUERYNM are fixed values, so every refresh sends the same window no
            // matter how many payees exist.
            params.put("STARTNM", "1");
            params.put("QUERYNM", "99");
            // A null Parameters.userInfo throws here. The catch then only logs and hides the
            // dialog, and the screen gets no message.
            params.put("CSTNO", Parameters.userInfo.getCSTNO());
            
            JSONObject request = ServiceRequestManager.getRequestData(params);
            JSONObject queryPageeResponseObj = FrameworkManager.request(request, "PEABQRRV");
            
            if (queryPageeResponseObj != null) {
                // optString returns "" for a missing RETCODE. That fails the check and takes the
                // RETMSG branch instead of throwing.
                String retCode = queryPageeResponseObj.optString("RETCODE");
                if (retCode.equals("AAAAAAA")) {
                    String resultList = queryPageeResponseObj.getString("resultList");
                    // overseasResultJson must be non-null before the first run, or equals throws
                    // into the catch. For example, two runs that return identical JSON parse and
                    // post only once.
                    if (!activity.overseasResultJson.equals(resultList)) {
                        Gson gson = new Gson();
                        Type type = new OverseasPayeeListTypeToken2(this).getType();
                        activity.overseasPagees = gson.fromJson(resultList, type);
                        activity.defaultHandler.sendEmptyMessage(3);
                    }
                    // The cache is updated after the comparison on both paths, so the next run
                    // compares against this response.
                    activity.overseasResultJson = resultList;
                } else {
                    String ret = queryPageeResponseObj.getString("RETMSG");
                    Message msg = Message.obtain();
                    msg.obj = ret;
                    msg.what = 2;
                    activity.defaultHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
            // The dialog is hidden only on this exception path. The success and rejection paths
            // leave it to the handler.
            ProgressDialogCreater.hideProgressDialog();
        }
    }
}
