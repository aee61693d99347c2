/*
 * Submits the user-name setting request as transaction PEMBUPDMN, choosing
 * FrameworkManager.loginRequest or request by ServiceRequestManager.isSitTest. A successful reply
 * becomes a LoginSetNameAndPwdActivity.LgPwdInfo holding the CHECKPWDFLAG string and the
 * FAILEDLGNNM count, sent with SET_NAME_AND_PWD_OK. Failures and exceptions send
 * SET_NAME_AND_PWD_ERROR with a ResponseInfo, so the handler gets one message per run.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.mobilebank.activity.login.LoginSetNameAndPwdActivity;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

/** 
 * 用户设置用户名
 */
class SetUserNameTask implements Runnable {
    private final Handler defaultHandler;
    private final Map maps;

    SetUserNameTask(Map map, Handler handler) {
        maps = map;
        defaultHandler = handler;
    }

    public void run() {
        ResponseInfo info = new ResponseInfo();
        try {
            JSONObject jresquest = ServiceRequestManager.getRequestData(maps);
            // Logs only the character count of the request, so its field values do not appear in
            // the log.
            LoggerUtil.debug("dbg", "setusername  request   --> " + jresquest.toString().length());
            JSONObject jsonRes = null;
            if (ServiceRequestManager.isSitTest)
                jsonRes = FrameworkManager.loginRequest(jresquest,
                        "PEMBUPDMN");
            else
                jsonRes = FrameworkManager.request(jresquest,
                        "PEMBUPDMN");
            if (jsonRes != null)
                LoggerUtil.debug("dbg", "setusername  response --> " + jsonRes.toString(4));
            info = FrameworkManager.getResponseInfo(jsonRes);
            if (info.isSuccsess()) {
                // Defaults to zero failed attempts when FAILEDLGNNM is missing or empty. For
                // example, an absent field gives 0 instead of parsing an empty string.
                String failedlgnnm = "0";
                LoginSetNameAndPwdActivity.LgPwdInfo mLgPwdInfo = new LoginSetNameAndPwdActivity.LgPwdInfo();
                if (!(Util.isEmpty(Util.getjsonObj(jsonRes, "FAILEDLGNNM"))))
                    failedlgnnm = Util.getjsonObj(jsonRes, "FAILEDLGNNM");
                // A non-numeric value such as "x" throws NumberFormatException. The catch below
                // then sends the error message, carrying the ResponseInfo that reported success.
                int faleedInt = Integer.parseInt(failedlgnnm);
                mLgPwdInfo.setCheckpwdflag(Util.getjsonObj(jsonRes, "CHECKPWDFLAG"));
                mLgPwdInfo.setFailedlgnnm(faleedInt);
                defaultHandler.obtainMessage(ServiceRequestManager.SET_NAME_AND_PWD_OK,
                        mLgPwdInfo).sendToTarget();
                return;
            } else
                info.setRetMsg(ResponseMsgParseUtil.getErrMsg(jsonRes));
        } catch (Exception e) {
            LoggerUtil.debug("   set UserName&Pwd 异常处理     " + e);
        }
        defaultHandler.obtainMessage(ServiceRequestManager.SET_NAME_AND_PWD_ERROR, info)
                .sendToTarget();
    }
}
