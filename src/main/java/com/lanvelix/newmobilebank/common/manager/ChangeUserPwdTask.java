/*
 * Sends a password-change request on a worker thread and reports the outcome through a Handler.
 * run builds the request body from the caller's map with ServiceRequestManager.getRequestData,
 * sends it with FrameworkManager.loginRequest, and turns the reply into a ResponseInfo. The map's
 * "Flag" entry picks which of two transaction codes is used. On success the Handler gets
 * SET_USER_CHANGE_PWD_OK with a PwdInfoChange; a failed reply or any exception sends
 * SET_USER_CHANGE_PWD_ERROR with the ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.mobilebank.activity.login.force.change.pwd.ForceChangePwdActivity;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

/**
 * 修改用户密码 
 */
class ChangeUserPwdTask implements Runnable {
    /**
     * Request parameters from the caller; besides feeding the request body, its "Flag" entry
     * selects the transaction code.
     */
    private final Map maps;

    private final Handler defaultHandler;

    ChangeUserPwdTask(final Map maps, final Handler defaultHandler) {
        this.maps = maps;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void run() {
        // Starts non-null so the ERROR message still carries an object when an exception is thrown
        // before getResponseInfo returns.
        ResponseInfo respInfo = new ResponseInfo();
        try {
            JSONObject requestJsonObject = ServiceRequestManager
                    .getRequestData(maps);
            LoggerUtil.debug("LoginRequestUtil", "setUserPwdRequest  request ---> "
                    + requestJsonObject.length());
            JSONObject respJsonObject = null;
            // Only the exact string "ordinary" picks the first code; any other value, a missing
            // key or a null flag falls to the second code.
            if("ordinary".equals(maps.get("Flag"))){
            	respJsonObject = FrameworkManager.loginRequest(
                        requestJsonObject, "PEMBUPDMN");
            }else{
            	respJsonObject = FrameworkManager.loginRequest(
                        requestJsonObject, "PEMBUPDMJ");
            }
            if (respJsonObject != null) {
                LoggerUtil.debug("LoginRequestUtil", "setUserPwdRequest  response ---> "
                        + respJsonObject.length());
            }
            respInfo = FrameworkManager.getResponseInfo(respJsonObject);
            if (respInfo.isSuccsess()) {
            	ForceChangePwdActivity.PwdInfoChange pwdInfo=new ForceChangePwdActivity.PwdInfoChange();
            	int failedlgn;
                // An empty FAILEDLGNNM counts as zero failed logins, and "2" gives 2. A
                // non-numeric value makes parseInt throw, which lands in the catch and sends the
                // ERROR message instead.
                if(Util.isEmpty(Util.getjsonObj(respJsonObject,"FAILEDLGNNM"))){
                	failedlgn=Integer.parseInt("0");
                }else{
                	failedlgn=Integer.parseInt(Util.getjsonObj(respJsonObject,"FAILEDLGNNM"));
                }
                String checkPwdFlag=Util.getjsonObj(respJsonObject,"CHECKPWDFLAG");
                pwdInfo.setCheckpwdflag(checkPwdFlag);
                pwdInfo.setFailedlgnnm(failedlgn);
                defaultHandler.obtainMessage(ServiceRequestManager.SET_USER_CHANGE_PWD_OK,pwdInfo).sendToTarget();
                return;
            }
            respInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(respJsonObject));
        } catch (Exception e) {
            LoggerUtil.debug("异常处理     " + e);
        }

        defaultHandler.obtainMessage(
                ServiceRequestManager.SET_USER_CHANGE_PWD_ERROR, respInfo)
                .sendToTarget();
    }
}
