/*
 * Runs the PEISCOMQ product query through FrameworkManager.request and posts the outcome to the
 * activity's defaultHandler. A non-empty resultList is parsed by Gson into a list of string maps
 * and sent as what 0. Otherwise the RETMSG string is sent as what 1.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class ProductQueryTask implements Runnable
{
    final InsuranceProductQueryResultActivity activity;

    ProductQueryTask(InsuranceProductQueryResultActivity
            insuranceProductQueryResultActivity)
    {
        activity = insuranceProductQueryResultActivity;
    }

    @Override
    public void run()
    {
        JSONObject productObject = new JSONObject();
        // A null response ends the task without any message.
        productObject = FrameworkManager.request(productObject, "PEISCOMQ"); // 产品查询
        if (null != productObject)
        {
            try
            {
                // optString returns an empty string when resultList is absent, which takes the
                // RETMSG branch below.
                String resultListString = productObject
                    .optString("resultList");
                if (!TextUtils.isEmpty(resultListString))
                {
                    // ProductQueryTypeToken supplies the full generic type; a malformed list
                    // throws and is caught below, so no message is sent.
                    List<Map<String, String>> resultList = new Gson()
                        .fromJson(resultListString,
                    		new ProductQueryTypeToken(this).getType());
                    Message message = activity.defaultHandler
                        .obtainMessage();
                    message.what = 0;
                    message.obj = resultList;
                    activity.defaultHandler.sendMessage(message);
                } else
                {
                    // getString throws when RETMSG is absent; the catch below logs it and nothing
                    // is posted.
                    String retmsg = productObject.getString("RETMSG");
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = retmsg;
                    activity.defaultHandler.sendMessage(message);
                }
            } catch (Exception e)
            {
                LoggerUtil.exception(e);
            }
        }
    }
}
