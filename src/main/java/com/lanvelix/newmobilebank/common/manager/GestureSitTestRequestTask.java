/*
 * Does the same gesture-flag lookup as GestureRequestTask, but as transaction PEMBGTSTN, with
 * ServiceRequestManager.isSitTest choosing the transport when the task runs. The map becomes JSON,
 * CSTNO and TERMTYPE are added, and the reply is reduced to one Handler message. That message is
 * GESTURE_REQUEST_OK with the GESTUREFLAG string, or GESTURE_REQUEST_ERROR with a ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 获取用户手势图形密码标识PEMBGTSTN
 */
class GestureSitTestRequestTask implements Runnable
{
    private final Handler defaultHandler;
    private final Map maps;

    GestureSitTestRequestTask(Map map, Handler handler)
    {
        maps = map;
        defaultHandler = handler;
    }

    public void run()
    {
        ResponseInfo info = new ResponseInfo();
        try
        {
            JSONObject jresquest = ServiceRequestManager.getRequestData(maps);
            
            jresquest.put("CSTNO", Parameters.userInfo.getCSTNO());
            jresquest.put("TERMTYPE",
                    "1");
            
            LoggerUtil.debug("LoginRequestUtil", "gestureRequest  request ---> " + jresquest.toString(4));
            JSONObject jsonRes = null;
            // The flag is read on every run, so changing it affects the next request. Both
            // FrameworkManager methods get the same request and transaction code.
            if (ServiceRequestManager.isSitTest)
                jsonRes = FrameworkManager.loginRequest(jresquest,"PEMBGTSTN");
            else
                jsonRes = FrameworkManager.request(jresquest, "PEMBGTSTN");
            if (jsonRes != null)
                LoggerUtil.debug("LoginRequestUtil", "gestureRequest  response ---> " + jsonRes.toString(4));
            info = FrameworkManager.getResponseInfo(jsonRes);
            if(info.isSuccsess()){
                String strFlag = Util.getjsonObj(jsonRes, "GESTUREFLAG");
                defaultHandler.obtainMessage(ServiceRequestManager.GESTURE_REQUEST_OK,strFlag).sendToTarget();
                return;
            }
            else
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(jsonRes));
        }
        catch (Exception e)
        {
            // A null Parameters.userInfo or a JSONException from toString(4) ends up here. info
            // then holds the empty ResponseInfo or the parsed one, depending on how far run() got.
            LoggerUtil.debug("异常处理     " + e);
        }
        defaultHandler.obtainMessage(ServiceRequestManager.GESTURE_REQUEST_ERROR, info).sendToTarget();
    }
}
