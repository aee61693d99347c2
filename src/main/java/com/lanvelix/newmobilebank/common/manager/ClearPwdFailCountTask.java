/*
 * Asks the server, on a worker thread, to clear the count of failed login-password attempts and
 * reports back through a Handler. run builds a request with no caller parameters, adds LGNRSN "1",
 * and sends it under "PEMBLGRS". The call goes through loginRequest or request depending on
 * ServiceRequestManager.isSitTest. Both the OK and ERROR messages carry the stored Context rather
 * than a ResponseInfo, so the receiver gets no error text from this task.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.content.Context;
import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import org.json.JSONObject;

/**
 * 清除登录密码失败次数 
 */
class ClearPwdFailCountTask implements Runnable {
    /** 异步处理后 执行后返回状态给主页面 */
    private final Handler defaultHandler;

    /**
     * Handed back unchanged as the payload of both result messages.
     */
    private final Context context;

       ClearPwdFailCountTask(final Handler defaultHandler, Context context) {
        this.defaultHandler = defaultHandler;
        this.context = context;
    }

    @Override
    public void run() {
        ResponseInfo respInfo = new ResponseInfo();
        try {
            // Passing null yields the base request body from getRequestData with no caller fields;
            // LGNRSN is then added by hand.
            JSONObject requestJsonObject = ServiceRequestManager
                    .getRequestData(null);
            requestJsonObject.put("LGNRSN", "1");
            LoggerUtil.debug("LoginRequestUtil", "clearPwdFailCountRequest  request ---> "
                    + requestJsonObject.length());
            JSONObject respJsonObject = null;
            if (ServiceRequestManager.isSitTest) {
                respJsonObject =  FrameworkManager.loginRequest(requestJsonObject, "PEMBLGRS");
            }else {
                respJsonObject = FrameworkManager.request(
                        requestJsonObject, "PEMBLGRS");
            }

            if (respJsonObject != null) {
                LoggerUtil.debug("LoginRequestUtil", "clearPwdFailCountRequest  response ---> "
                        + respJsonObject.length());
            }
            respInfo = FrameworkManager.getResponseInfo(respJsonObject);
            if (respInfo.isSuccsess()) {
                defaultHandler.obtainMessage(ServiceRequestManager.CLEAR_PWD_FAIL_COUNT_OK, context).sendToTarget();
                return;
            }
            respInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(respJsonObject));
        } catch (Exception e) {
            LoggerUtil.debug("异常处理     " + e);
        }

        defaultHandler.obtainMessage(ServiceRequestManager.CLEAR_PWD_FAIL_COUNT_ERROR,context).sendToTarget();
    }
    
}
