/*
 * Sends the removal request for one AUTHSPONSOR under the current customer number, through
 * FrameworkManager.request named PECITRCL. It reports back to CBWebviewActivity's defaultHandler:
 * message 274 on success, and 275 carrying the ResponseInfo on failure.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveYxGjRunnable implements Runnable
{
    final CBWebviewActivity activity;
    private final String authSponsor;

    RemoveYxGjRunnable(CBWebviewActivity cbWebviewActivity,String authSponsor)
    {
        this.activity = cbWebviewActivity;
        this.authSponsor = authSponsor;
    }

    @Override
    public void run()
    {
        JSONObject sendJson = new JSONObject();
        try
        {
            // Parameters.userInfo must already be set, since CSTNO is read from it without a null
            // check.
            sendJson.put("CSTNO", Parameters.userInfo.getCSTNO());
            sendJson.put("AUTHSPONSOR", authSponsor);
        }
        catch (JSONException e1)
        {
        }
        ResponseInfo rspInfo = new ResponseInfo();
        // 发送移除请求
        JSONObject recvJsonObject = FrameworkManager.request(sendJson, "PECITRCL");
        rspInfo = FrameworkManager.getResponseInfo(recvJsonObject);
        if (rspInfo.isSuccsess())
        {
            activity.defaultHandler
                    .obtainMessage(274).sendToTarget();
        }
        else
        { 
            // The error text is taken from the raw reply and overwrites the message in rspInfo
            // before the failure message is sent.
            rspInfo.setRetMsg(ResponseMsgParseUtil
                    .getErrMsg(recvJsonObject));           
            activity.defaultHandler
                    .obtainMessage(275,
                            rspInfo).sendToTarget();
        }
    }
}
