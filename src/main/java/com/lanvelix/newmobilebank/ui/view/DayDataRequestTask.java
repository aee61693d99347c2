/*
 * Fetches the transaction details for one calendar day and reports the outcome through a Handler.
 * run builds the request JSON from the parameter map, sends it with a fixed transaction code, and
 * turns each entry of the response's resultList into a DayCalendarDetailBean. On success it posts
 * what=1 carrying the list. On a failed reply or any exception it posts what=2 carrying a
 * ResponseInfo, so the receiving handler must tell the two apart by what.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Results leave run only as messages posted to handler. The receiver gets them on the thread that
 * owns the handler's Looper, whatever thread runs this task.
 */
class DayDataRequestTask implements Runnable {

    /**
     * Parameter map that ServiceRequestManager.getRequestData turns into the request body; this
     * class only reads it.
     */
    private final Map              requestParams;

    /**
     * Receives either the what=1 success message or the what=2 failure message.
     */
    private final Handler          handler;

    DayDataRequestTask(Map requestParams, Handler msgHandler) {
        this.requestParams = requestParams;
        this.handler = msgHandler;
    }

    @SuppressWarnings("unused")
    @Override
    public void run() {
        // Starts as an empty ResponseInfo so the failure message still has an object to carry if
        // an exception is thrown before getResponseInfo returns.
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            // The request and the raw response are both logged at debug level under
            // CalendarDayView.TAG before anything is parsed.
            JSONObject requestData = ServiceRequestManager.getRequestData(requestParams);
            LoggerUtil.debug(CalendarDayView.TAG, "obtainDayDataRequest  request ---> " + requestData);
            JSONObject response = FrameworkManager.request(requestData,
                "PEMBRLQD");
            LoggerUtil.debug(CalendarDayView.TAG, "obtainDayDataRequest  response ---> " + response);
            // Success is decided by the ResponseInfo built from the response, not by whether
            // resultList is present.
            responseInfo = FrameworkManager.getResponseInfo(response);
            if (responseInfo.isSuccsess()) {
                JSONArray jsonArray = null;
                // 获取日历详情
                List<CalendarDetailBean.DayCalendarDetailBean> daCalendarDetailBeans = null;
                // A missing or empty resultList leaves the list null, and that null is still
                // posted as a success with what=1, so the receiver must accept a null obj.
                if (response.has("resultList")) {
                    jsonArray = response.getJSONArray("resultList");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        daCalendarDetailBeans = new ArrayList<CalendarDetailBean.DayCalendarDetailBean>();
                        // Each resultList entry becomes one bean whose string fields are read by
                        // upper-case key through Util.getjsonObj. Keys ending in _Show fill the
                        // separate display fields such as accno_show and currTypeShow.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            CalendarDetailBean.DayCalendarDetailBean dayCalendarDetailBean = new CalendarDetailBean.DayCalendarDetailBean();

                            dayCalendarDetailBean.setTranDate(Util.getjsonObj(jsonObj, "TRANDATE"));
                            dayCalendarDetailBean.setTranTime(Util.getjsonObj(jsonObj, "TRANTIME"));
                            dayCalendarDetailBean.setAccNo(Util.getjsonObj(jsonObj, "ACCNO"));
                            dayCalendarDetailBean.setAccno_show(Util.getjsonObj(jsonObj,
                                "ACCNO_Show"));
                            dayCalendarDetailBean.setUserid(Util.getjsonObj(jsonObj, "USERID"));
                            dayCalendarDetailBean
                                .setAmtPrdCode(Util.getjsonObj(jsonObj, "AMTPRDCODE"));
                            dayCalendarDetailBean.setPrdCode(Util.getjsonObj(jsonObj, "PRDCODE"));
                            dayCalendarDetailBean.setCurrType(Util.getjsonObj(jsonObj, "CURRTYPE"));
                            dayCalendarDetailBean.setCurrTypeShow(Util.getjsonObj(jsonObj,
                                "CURRTYPE_Show"));
                            dayCalendarDetailBean.setBillFlag(Util.getjsonObj(jsonObj, "BILLFLAG"));
                            dayCalendarDetailBean.setHostCode(Util.getjsonObj(jsonObj, "HOSTCODE"));
                            dayCalendarDetailBean.setOrgNo(Util.getjsonObj(jsonObj, "ORGNO"));
                            dayCalendarDetailBean.setLoanFlag(Util.getjsonObj(jsonObj, "LOANFLAG"));
                            dayCalendarDetailBean.setTranAmt(Util.getjsonObj(jsonObj, "TRANAMT"));
                            dayCalendarDetailBean.setBalAmt(Util.getjsonObj(jsonObj, "BALAMT"));
                            dayCalendarDetailBean.setCtFlag(Util.getjsonObj(jsonObj, "CTFLAG"));
                            dayCalendarDetailBean.setMemo(Util.getjsonObj(jsonObj, "MEMO"));
                            dayCalendarDetailBean.setOtherAccno(Util.getjsonObj(jsonObj,
                                "OTHERACCNO"));
                            dayCalendarDetailBean.setOtherAccno_Show(Util.getjsonObj(jsonObj,
                                "OTHERACCNO_Show"));
                            dayCalendarDetailBean.setOtherAccName(Util.getjsonObj(jsonObj,
                                "OTHERACCNAME"));
                            dayCalendarDetailBean.setOtheropenAdress(Util.getjsonObj(jsonObj,
                                "OTHEROPENADRESS"));
                            dayCalendarDetailBean.setTranNo(Util.getjsonObj(jsonObj, "TRANNO"));
                            dayCalendarDetailBean.setArlDate(Util.getjsonObj(jsonObj, "ARLDATE"));
                            dayCalendarDetailBean.setTellerNo(Util.getjsonObj(jsonObj, "TELLERNO"));
                            dayCalendarDetailBean.setReverseFlag(Util.getjsonObj(jsonObj,
                                "REVERSEFLAG"));
                            dayCalendarDetailBean.setNonfinFlag(Util.getjsonObj(jsonObj,
                                "NONFINFLAG"));
                            dayCalendarDetailBean.setMemo1(Util.getjsonObj(jsonObj, "MEMO1"));
                            dayCalendarDetailBean.setMemo2(Util.getjsonObj(jsonObj, "MEMO2"));
                            dayCalendarDetailBean
                                .setOperatorNo(Util.getjsonObj(jsonObj, "OPERATORNO"));
                            dayCalendarDetailBean.setOperatorName(Util.getjsonObj(jsonObj,
                                "OPERATORNAME"));
                            dayCalendarDetailBean
                                .setCheckerNo(Util.getjsonObj(jsonObj, "CHECKERNO"));
                            dayCalendarDetailBean
                                .setCheckerNo(Util.getjsonObj(jsonObj, "CHECKERNO"));
                            dayCalendarDetailBean.setTrandScrp(Util.getjsonObj(jsonObj, "TRANDSCRP"));
                            dayCalendarDetailBean.setTranReason(Util.getjsonObj(jsonObj,
                                "TRANREASON"));
                            dayCalendarDetailBean.setOtheropenName(Util.getjsonObj(jsonObj,
                                "OTHEROPENNAME"));
                            dayCalendarDetailBean.setAqdt(Util.getjsonObj(jsonObj, "AQDT"));
                            dayCalendarDetailBean.setTranChanl(Util.getjsonObj(jsonObj, "TRANCHANL"));
                            dayCalendarDetailBean.setTimeStamp(Util.getjsonObj(jsonObj, "TIMESTAMP"));
                            dayCalendarDetailBean.setSaveFalg(Util.getjsonObj(jsonObj, "SAVEFALG"));

                            // 日历交易无提醒对象
                            dayCalendarDetailBean.setRemindType("00");
                            dayCalendarDetailBean.setRemindFalg("0");

                            // 只保留借贷标志不为空的交易
                            if (!TextUtils.isEmpty(dayCalendarDetailBean.getLoanFlag())) {
                                // Example: three entries where one has an empty LOANFLAG give a
                                // list of two. If no entry has a LOANFLAG, the list is empty
                                // rather than null.
                                daCalendarDetailBeans.add(dayCalendarDetailBean);
                            }
                        }
                    }
                }
                // what=1 carries the filtered list as obj, and arg1 and arg2 stay at zero.
                handler.obtainMessage(1,
                    daCalendarDetailBeans).sendToTarget();
                // Returning here keeps the success path from also posting the failure message
                // below.
                return;
            } else {
                // For a non-success reply, the server's error text is put into the ResponseInfo
                // that goes out with what=2.
                responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
            }
        } catch (Exception ex) {
            // Any exception, including JSON parsing errors or a failed request, is only logged.
            // Control then falls through so the caller still gets what=2.
            LoggerUtil.debug("异常处理     " + ex);
        }
        // Reached on failure or exception. obj is whichever ResponseInfo was last assigned, which
        // is the empty one if the exception came before getResponseInfo returned.
        handler.obtainMessage(2, responseInfo)
            .sendToTarget();
    }

}
