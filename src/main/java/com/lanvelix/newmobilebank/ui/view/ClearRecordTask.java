package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import java.util.Map;

import org.json.JSONObject;

class ClearRecordTask implements Runnable {

    private final Handler handler;
    private final Map requestParams;

    ClearRecordTask(Map requestParams, Handler handler) {
        this.requestParams = requestParams;
        this.handler = handler;
    }

    @Override
    public void run() {
        ResponseInfo ri = new ResponseInfo();
        try {
            JSONObject request = ServiceRequestManager.getRequestData(requestParams);
            LoggerUtil.debug(CalendarMonthView.TAG2, "clearRecordRequest  request ---> " + request);
            JSONObject response = FrameworkManager.loginRequest(request, "PEMBUPRF");
            LoggerUtil.debug(CalendarMonthView.TAG2, "clearRecordRequest  response ---> " + response);
            ri = FrameworkManager.getResponseInfo(response);
            if (ri.isSuccsess()) {
                handler.obtainMessage(17).sendToTarget();
                return;
            } else {
                ri.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
            }
        } catch (Exception e) {
            LoggerUtil.debug("异常处理     " + e);
        }
        handler.obtainMessage(18, ri).sendToTarget();
    }

}
