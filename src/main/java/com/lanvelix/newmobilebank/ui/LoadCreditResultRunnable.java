/*
 * Fetches the credit result list for CreditResultActivity by sending an empty request with
 * PEMBCCSL. On a matching RETCODE, Gson parses the resultList string into a list of string maps
 * and message 0 follows. Any other code sends what 1 with RETMSG.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 界面数据加载
 *
 */
class LoadCreditResultRunnable implements Runnable {
    /**
     * activity界面
     */
    final CreditResultActivity activity;

    /**
     * 构造器，创建一个数据加载类
     *
     * @param creditResultActivity activity界面
     */
    LoadCreditResultRunnable(CreditResultActivity creditResultActivity) {
        this.activity = creditResultActivity;
    }

    @Override
    public void run() {
        try {
            JSONObject data = new JSONObject();
            JSONObject jsaResponseData = FrameworkManager.request(data, "PEMBCCSL");
            // A null response sends no message.
            if (jsaResponseData != null) {
                if (jsaResponseData.getString("RETCODE").equals("AAAAAAA")) {
                    String resultList = jsaResponseData.getString("resultList");
                    Gson gson = new Gson();
                    Type type = new CreditResultListTypeToken(this).getType();
                    // resultData is set before the message is sent, so the new list is in place
                    // when message 0 is handled.
                    this.activity.resultData = gson.fromJson(resultList, type);
                    activity.defaultHandler.sendEmptyMessage(0);
                } else {
                    String retMsg = jsaResponseData.getString("RETMSG");
                    Message message = Message.obtain();
                    message.obj = retMsg;
                    message.what = 1;
                    activity.defaultHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            // On any exception, including a missing key in getString, the error is logged and the
            // progress dialog hidden. No message goes to the handler.
            LoggerUtil.exception(e);
            ProgressDialogCreater.hideProgressDialog();
        }
    }
}
