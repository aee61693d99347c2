/*
 * Sets the login password on a worker thread and reports the outcome through a Handler. run builds
 * the request from the caller's map and sends it under "PEMBUPDMN". When the map's "Flag" is
 * "weakPwd" it always uses FrameworkManager.request; otherwise ServiceRequestManager.isSitTest
 * chooses loginRequest or request. On success the Handler gets SET_USER_PWD_OK with a
 * LoginSetPwdActivity.PwdInfo built from the reply; a failed reply or exception sends
 * SET_USER_PWD_ERROR with a ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.mobilebank.activity.login.LoginSetPwdActivity;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

/**
 * 设置登录密码
 */

class SetLoginPwdTask implements Runnable {
    private final Map maps;

    private final Handler defaultHandler;

    SetLoginPwdTask(final Map maps, final Handler defaultHandler) {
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
            // The "weakPwd" flag bypasses the isSitTest switch, so that path never uses
            // loginRequest. For example, Flag "weakPwd" with isSitTest true still calls request;
            // any other Flag with isSitTest true calls loginRequest.
            if("weakPwd".equals(maps.get("Flag"))){
                   respJsonObject=FrameworkManager.request(requestJsonObject, "PEMBUPDMN");
            }else{
                if (ServiceRequestManager.isSitTest) {
                    respJsonObject= FrameworkManager.loginRequest(requestJsonObject, "PEMBUPDMN");
                } else {
                    respJsonObject=FrameworkManager.request(requestJsonObject, "PEMBUPDMN");
                }
            }

            if (respJsonObject != null) {
                LoggerUtil.debug("LoginRequestUtil", "setUserPwdRequest  response ---> "
                        + respJsonObject.length());
            }
            respInfo = FrameworkManager.getResponseInfo(respJsonObject);
            if (respInfo.isSuccsess()) {
                       //从respJsonObject中获取CHECKPWDFLAG和FAILEDLGNNM(字符串转int)
                        LoginSetPwdActivity.PwdInfo pwdInfo = new LoginSetPwdActivity.PwdInfo();
                        // An empty FAILEDLGNNM is replaced by "0" and parses to 0, while "3"
                        // parses to 3. A non-numeric value throws and ends as SET_USER_PWD_ERROR.
                        int failedlgn=Integer.parseInt(Util.isEmpty(Util.getjsonObj(respJsonObject,"FAILEDLGNNM"))?"0":Util.getjsonObj(respJsonObject,"FAILEDLGNNM"));
                        String checkPwdFlag=Util.getjsonObj(respJsonObject,"CHECKPWDFLAG");
                        pwdInfo.setCheckpwdflag(checkPwdFlag);
                        pwdInfo.setFailedlgnnm(failedlgn);
                defaultHandler.obtainMessage(
                        ServiceRequestManager.SET_USER_PWD_OK,pwdInfo).sendToTarget();

                return;
            }
            respInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(respJsonObject));
        } catch (Exception e) {
            LoggerUtil.debug("异常处理     " + e);
        }

        defaultHandler.obtainMessage(ServiceRequestManager.SET_USER_PWD_ERROR,
                respInfo).sendToTarget();
    }
    
}
