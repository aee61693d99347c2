/*
 * Requests the gesture-password flag for the current customer: run() builds JSON from the supplied
 * map, adds CSTNO and TERMTYPE, and sends it as transaction PEMBGTST through
 * FrameworkManager.requestBL. The result reaches the caller only as a Handler message. A success
 * sends GESTURE_REQUEST_OK with the GESTUREFLAG string. Any other outcome, including a thrown
 * exception, sends GESTURE_REQUEST_ERROR with a ResponseInfo.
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
 * 获取用户手势图形密码标识PEMBGTST
 */
class GestureRequestTask implements Runnable
{
    private final Handler defaultHandler;
    private final Map maps;

    GestureRequestTask(Map map, Handler handler)
    {
        maps = map;
        defaultHandler = handler;
    }

    public void run()
    {
        // Created up front so the error message still has an object to send when an exception is
        // thrown before the response is parsed.
        ResponseInfo info = new ResponseInfo();
        try
        {
            JSONObject jresquest = ServiceRequestManager.getRequestData(maps);
            
            jresquest.put("CSTNO", Parameters.userInfo.getCSTNO());
            jresquest.put("TERMTYPE",
                    "1");
            
            LoggerUtil.debug("LoginRequestUtil", "gestureRequest  request ---> " + jresquest.toString(4));
            JSONObject jsonRes = FrameworkManager.requestBL(jresquest,
                    "PEMBGTST");
            
            if (jsonRes != null)
                LoggerUtil.debug("LoginRequestUtil", "gestureRequest  response ---> " + jsonRes.toString(4));
            info = FrameworkManager.getResponseInfo(jsonRes);
            if(info.isSuccsess()){
                String strFlag = Util.getjsonObj(jsonRes, "GESTUREFLAG");
                defaultHandler.obtainMessage(ServiceRequestManager.GESTURE_REQUEST_OK, strFlag).sendToTarget();
                // Returning here keeps the shared error send below from also firing, so a
                // successful run sends only the OK message.
                return;
            }
            else
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(jsonRes));
        }
        catch (Exception e)
        {
            LoggerUtil.debug("异常处理     " + e);
        }
        defaultHandler.obtainMessage(ServiceRequestManager.GESTURE_REQUEST_ERROR, info).sendToTarget();
    }
}
