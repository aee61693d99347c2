/*
 * Sends a request to delete one calendar item and reports back through a Handler. On a successful
 * reply it posts what=10 with the item's index and its CalendarDetailBean, so the receiver knows
 * which row was removed. On a failed reply or an exception it posts what=11 with a ResponseInfo
 * holding the error text.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import java.util.Map;

import org.json.JSONObject;

class DeleteCalendarItemTask implements Runnable {

    private final Map                 requestParams;

    private final Handler             handler;

    /**
     * Position of the item in the caller's list, sent back unchanged in the success message.
     */
    private final int                 index;

    private final CalendarDetailBean  detailBean;

    DeleteCalendarItemTask(Map requestParams, Handler msgHandler, int index,
                           CalendarDetailBean detailBean) {
        this.requestParams = requestParams;
        this.handler = msgHandler;
        this.index = index;
        this.detailBean = detailBean;
    }

    /** 
     * 重写 run 方法
     */
    @SuppressWarnings("unused")
    @Override
    public void run() {
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            JSONObject requestData = ServiceRequestManager.getRequestData(requestParams);
            LoggerUtil.debug(CalendarDayView.TAG, "deleteCalendarItem  request ---> " + requestData);
            JSONObject response = FrameworkManager.request(requestData,
                "PEMBDERE");
            LoggerUtil.debug(CalendarDayView.TAG, "deleteCalendarItem  response ---> " + response);
            responseInfo = FrameworkManager.getResponseInfo(response);
            if (responseInfo.isSuccsess()) {
                // The same index fills both arg1 and arg2. For example, deleting row 3 yields
                // arg1=3 and arg2=3, with the bean as obj.
                handler.obtainMessage(10, this.index,
                    this.index, this.detailBean).sendToTarget();
                return;
            } else {
                responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
            }
        } catch (Exception ex) {
            LoggerUtil.debug("异常处理     " + ex);
        }
        // Failure or exception path. obj is the empty ResponseInfo if the exception came before
        // getResponseInfo returned.
        handler.obtainMessage(11, responseInfo)
            .sendToTarget();
    }

}
