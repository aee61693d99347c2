/*
 * Deletes one overseas payee by sending the customer number and the payee's account number with
 * PEABDLRV. It reports to CGJRSelectOverseaPayeeActivity's handler: what 4 with the payee object
 * on a matching RETCODE, and what 2 with a message text otherwise.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.bean.OverseasPagee;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class DeleteOverseaPayeeRunnable implements Runnable {
    /**
     * 要删除的收款人
     */
    private final OverseasPagee payee;

    /**
     * 当前上下文
     */
    final CGJRSelectOverseaPayeeActivity activity;

    /**
     * 构造器
     *
     * @param activity 当前上下文
     * @param payee    要删除的收款人
     */
    DeleteOverseaPayeeRunnable(CGJRSelectOverseaPayeeActivity activity, OverseasPagee payee) {
        this.activity = activity;
        this.payee = payee;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("CSTNO", Parameters.userInfo.getCSTNO());
            JSONObject payeeJSON = new JSONObject();
            payeeJSON.put("RECACCNO", this.payee.getRECACCNO());
            // The request body holds CSTNO and a userDataList with one entry, whose only field is
            // RECACCNO.
            JSONObject requestData = new JSONObject();
            requestData.put("CSTNO", Parameters.userInfo.getCSTNO());
            JSONArray userDataList = new JSONArray();
            userDataList.put(payeeJSON);
            requestData.put("userDataList", userDataList);
            JSONObject jsaResponseData = FrameworkManager.request(requestData, "PEABDLRV");
            if (jsaResponseData != null && jsaResponseData.getString("RETCODE").equals("AAAAAAA")) {
                Message message = Message.obtain();
                message.what = 4;
                message.obj = this.payee;
                activity.defaultHandler.sendMessage(message);
            } else {
                // A null response gives the fixed failure text. A response with any other RETCODE
                // gives its own RETMSG.
                String retMsg = jsaResponseData != null ? jsaResponseData.getString("RETMSG") : "删除失败";
                Message message = Message.obtain();
                message.what = 2;
                message.obj = retMsg;
                activity.defaultHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // A missing RETCODE or RETMSG makes getString throw JSONException. That and every
            // other exception is only logged, and no message reaches the handler.
            LoggerUtil.exception(e);
        }
    }
}
