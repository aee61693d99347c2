/*
 * Sends a user-password setting request under "PEMBPWUP" on a worker thread, always through
 * FrameworkManager.request, and reports to a Handler. Success sends SET_USER_PWD_OK with no
 * payload; otherwise SET_USER_PWD_ERROR carries a ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 设置用户密码 
 */

class SetUserPwdTask implements Runnable {
    private final Map maps;

    private final Handler defaultHandler;

    SetUserPwdTask(final Map maps, final Handler defaultHandler) {
        this.maps = maps;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void run() {
        ResponseInfo respInfo = new ResponseInfo();
        try {
            JSONObject requestJsonObject = ServiceRequestManager
                    .getRequestData(maps);
            JSONObject respJsonObject = FrameworkManager.request(
                    requestJsonObject, "PEMBPWUP");
            // Only a non-null reply is parsed; a null reply skips straight to the error path with
            // the empty ResponseInfo created above.
            if (respJsonObject != null) {
                LoggerUtil.debug("LoginRequestUtil", "setUserPwdRequest  response ---> "
                        + respJsonObject.length());
                respInfo = FrameworkManager.getResponseInfo(respJsonObject);
                if (respInfo.isSuccsess()) {
                    // Uses the same what code as SetLoginPwdTask's success message but sends no
                    // PwdInfo, so a shared receiver must not expect a payload here.
                    defaultHandler.obtainMessage(ServiceRequestManager.SET_USER_PWD_OK).sendToTarget();
                    return;
                }
            }
            respInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(respJsonObject));
        } catch (Exception e) {
            LoggerUtil.debug("LoginRequestUtil", "setUserPwdRequest  exception ---> " + e);
        }

        defaultHandler.obtainMessage(ServiceRequestManager.SET_USER_PWD_ERROR,
                respInfo).sendToTarget();
    }
    
}
