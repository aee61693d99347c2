/*
 * Verifies a password on a worker thread and reports the result to a Handler. run builds the
 * request from the caller's map and sends it under "PESCPWDL". The call goes through loginRequest
 * when ServiceRequestManager.isSitTest is set and through request otherwise, and getResponseInfo
 * checks the reply. Success sends an empty message with what 81; a failed reply or any exception
 * sends what 82 carrying the ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import java.util.Map;

import org.json.JSONObject;

/***
 * 验证密码
 */
class CheckPwdTask implements Runnable {
    private final Map maps;

    private final Handler defaultHandler;

    CheckPwdTask(final Map maps, final Handler defaultHandler) {
        this.maps = maps;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void run() {
        ResponseInfo respInfo = new ResponseInfo();
        try {
            JSONObject requestJsonObject = ServiceRequestManager
                    .getRequestData(maps);
            LoggerUtil.debug("LoginRequestUtil", "setUserPwdRequest  request ---> "
                    + requestJsonObject.length());
            JSONObject respJsonObject=null;
            // The isSitTest switch changes only the transport call; the request body and
            // transaction code are the same either way.
            if (ServiceRequestManager.isSitTest) {
                respJsonObject= FrameworkManager.loginRequest(requestJsonObject, "PESCPWDL");
            } else {
                respJsonObject=FrameworkManager.request(requestJsonObject, "PESCPWDL");
            }

            if (respJsonObject != null) {
                LoggerUtil.debug("LoginRequestUtil", "setUserPwdRequest  response ---> "
                        + respJsonObject.length());
            }
            respInfo = FrameworkManager.getResponseInfo(respJsonObject);
            if (respInfo.isSuccsess()) {
                defaultHandler.sendEmptyMessage(
                      81);
                return;
            }
            respInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(respJsonObject));
        } catch (Exception e) {
            LoggerUtil.debug("异常处理     " + e);
        }

        // Reached both after a failed reply and after an exception; in the exception case the
        // ResponseInfo may still be the empty one created at the start.
        defaultHandler.obtainMessage(82,
                respInfo).sendToTarget();
    }
    
}
