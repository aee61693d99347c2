/*
 * Requests calendar data for a date range and rebuilds the shared static cache
 * CalendarDayView.cachedItems from it. run sends the request with the transaction code it was
 * given and splits resultList rows into single-date rows (non-empty CURRDATE) and range rows
 * (BEGINDATE/ENDDATE). CalendarDayUtil then creates a fresh day list for dateRange, and
 * CalendarUtil lays the range rows and then the single-date rows onto it. The week-switch tasks
 * read this cache to decide whether a week can be shown without a new request. The cache is
 * rebuilt before successWhat is posted, while failures and exceptions post errorWhat with a
 * ResponseInfo instead.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvelix.mobilebank.activity.investment.CalendarDayUtil;
import com.lanvelix.newmobilebank.bean.AlertInfo;
import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.ServerCalendarBean;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MonthDataRequestTask implements Runnable {

    private final Map      requestParams;

    /**
     * Passed to FrameworkManager.request unchanged, unlike the day and delete tasks, which use
     * fixed codes.
     */
    private final String   transCode;

    /**
     * Start and end dates given to CalendarDayUtil.initLocalMonthDate. They decide which days the
     * rebuilt cache holds, and server rows are only matched onto those days.
     */
    private final String[] dateRange;

    private final Handler  handler;

    /**
     * Message what used on success. Its obj is successTag, not the parsed data, which is published
     * only through CalendarDayView.cachedItems.
     */
    private final int      successWhat;

    private final String   successTag;

    /**
     * Message what used on failure, with a ResponseInfo as obj.
     */
    private final int      errorWhat;

    /**
     * Every argument is stored as given, and the calendar view is kept in outerView.
     */
    MonthDataRequestTask(CalendarDayView calendarView, Map requestParams, String transCode,
                         String[] dateRange, Handler msgHandler, int successWhat,
                         String successTag, int errorWhat) {
        outerView = calendarView;
        this.requestParams = requestParams;
        this.transCode = transCode;
        this.dateRange = dateRange;
        this.handler = msgHandler;
        this.successWhat = successWhat;
        this.successTag = successTag;
        this.errorWhat = errorWhat;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     *  重写run 方法
     */
    @Override
    public void run() {
        // Empty ResponseInfo so the errorWhat message has an object to carry even when an
        // exception occurs before the response is parsed.
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            JSONObject requestData = ServiceRequestManager.getRequestData(requestParams);
            LoggerUtil.debug(CalendarDayView.TAG, "请求月的日历数据  request ---> " + requestData);
            JSONObject response = FrameworkManager.request(requestData, this.transCode);
            if (response != null) {
                LoggerUtil.debug(CalendarDayView.TAG, "请求月的日历数据  request   response ---> " + response);
            }
            responseInfo = FrameworkManager.getResponseInfo(response);
            // When resultList is absent, nothing is parsed and cachedItems keeps its previous
            // contents, but successWhat is still posted.
            if (responseInfo.isSuccsess()) {
                if (response.has("resultList")) {
                    JSONArray jsonArray = response.getJSONArray("resultList");
                    // One list holds rows tied to a single date and the other holds rows covering
                    // a date range. Each row lands in exactly one of them.
                    List<ServerCalendarBean> serverCalendarBeans = new ArrayList<ServerCalendarBean>();
                    List<ServerCalendarBean> scopeCalendarItemBeanList = new ArrayList<ServerCalendarBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);

                        // A row counts as single-date when CURRDATE is non-empty. For example, a
                        // row with CURRDATE set goes to serverCalendarBeans, while a row with only
                        // BEGINDATE and ENDDATE goes to scopeCalendarItemBeanList.
                        if (!TextUtils.isEmpty(Util.getjsonObj(jsonObj, "CURRDATE"))) {
                            // 查询具体某天的日历数据
                            ServerCalendarBean serverCalendarBean = new ServerCalendarBean();
                            serverCalendarBean.setCurrDate(Util.getjsonObj(jsonObj, "CURRDATE"));
                            // INCOMEAMT and OUTLAYAMT are copied both onto the calendar bean and
                            // onto its AlertInfo, which also gets the reminder flag and type.
                            serverCalendarBean.setShouAmt(Util.getjsonObj(jsonObj, "INCOMEAMT"));
                            serverCalendarBean.setZhiAmt(Util.getjsonObj(jsonObj, "OUTLAYAMT"));

                            AlertInfo alertInfo = new AlertInfo();
                            alertInfo.setRemindFalg(Util.getjsonObj(jsonObj, "REMINDFALG"));
                            alertInfo.setRemindType(Util.getjsonObj(jsonObj, "REMINDTYPE"));
                            alertInfo.setShouAmt(Util.getjsonObj(jsonObj, "INCOMEAMT"));
                            alertInfo.setZhiAmt(Util.getjsonObj(jsonObj, "OUTLAYAMT"));

                            serverCalendarBean.setAlertInfo(alertInfo);

                            CalendarDetailBean calendarDetailBean = new CalendarDetailBean();

                            // The detail bean repeats CURRDATE as currentDate. Range rows leave
                            // this field unset.
                            calendarDetailBean.setCurrentDate(Util.getjsonObj(jsonObj, "CURRDATE"));
                            calendarDetailBean.setLoansgNo(Util.getjsonObj(jsonObj, "LOANSGNO"));
                            calendarDetailBean.setRpDate(Util.getjsonObj(jsonObj, "RPDATE"));
                            calendarDetailBean
                                .setTotalRetAmt(Util.getjsonObj(jsonObj, "TOTALRETAMT"));
                            calendarDetailBean.setAccNo(Util.getjsonObj(jsonObj, "ACCNO"));
                            calendarDetailBean.setHuanAmt(Util.getjsonObj(jsonObj, "HUANAMT"));
                            calendarDetailBean.setCurrType(Util.getjsonObj(jsonObj, "CURRTYPE"));
                            calendarDetailBean.setPrdCode(Util.getjsonObj(jsonObj, "PRDCODE"));
                            calendarDetailBean.setPrdName(Util.getjsonObj(jsonObj, "PRDNAME"));
                            calendarDetailBean
                                .setPrdDeadLine(Util.getjsonObj(jsonObj, "PRDDEADLINE"));
                            calendarDetailBean.setTransDate(Util.getjsonObj(jsonObj, "TRANSDATE"));
                            calendarDetailBean.setGuestRatio(Util.getjsonObj(jsonObj, "GUESTRATIO"));
                            calendarDetailBean.setCloseDate(Util.getjsonObj(jsonObj, "CLOSEDATE"));
                            calendarDetailBean.setStartAmt(Util.getjsonObj(jsonObj, "STARTAMT"));
                            calendarDetailBean.setBugAmt(Util.getjsonObj(jsonObj, "BUGAMT"));
                            calendarDetailBean.setSysName(Util.getjsonObj(jsonObj, "SYSNAME"));
                            calendarDetailBean.setDetails(Util.getjsonObj(jsonObj, "DETAILS"));

                            calendarDetailBean
                                .setRemindFalg(Util.getjsonObj(jsonObj, "REMINDFALG"));
                            calendarDetailBean
                                .setRemindType(Util.getjsonObj(jsonObj, "REMINDTYPE"));

                            // The display value from PROCEEDSTYPE_Show fills proceedsType, and the
                            // row's ID becomes remindId.
                            calendarDetailBean.setProceedsType(Util.getjsonObj(jsonObj,
                                "PROCEEDSTYPE_Show"));
                            calendarDetailBean.setRemindId(Util.getjsonObj(jsonObj, "ID"));
                            calendarDetailBean.setLinkName(Util.getjsonObj(jsonObj, "LINKNAME"));
                            calendarDetailBean.setMoney(Util.getjsonObj(jsonObj, "MONEY"));
                            calendarDetailBean.setIsWXOpen(Util.getjsonObj(jsonObj, "ISOPEN"));
                            calendarDetailBean.setRemark(Util.getjsonObj(jsonObj, "REMARK"));
                            calendarDetailBean.setPerdNum(Util.getjsonObj(jsonObj, "PERDNUM"));
                            calendarDetailBean.setRetCorpus(Util.getjsonObj(jsonObj, "RETCORPUS"));
                            calendarDetailBean
                                .setRetInterest(Util.getjsonObj(jsonObj, "RETINTEREST"));
                            // SNDFLAG is set only when the key exists, so a row without it leaves
                            // the new bean's default in place.
                            if (jsonObj.has("SNDFLAG")) {
                                calendarDetailBean.setSNDFLAG(Util.getjsonObj(jsonObj, "SNDFLAG"));
                            }
                            serverCalendarBean.setCalendarDetailBean(calendarDetailBean);
                            serverCalendarBeans.add(serverCalendarBean);
                        } else {
                            // Range rows keep BEGINDATE and ENDDATE instead of a single date.
                            // Their detail bean is filled from the same keys as above, except that
                            // currentDate is not set.
                            ServerCalendarBean serverCalendarBean = new ServerCalendarBean();
                            serverCalendarBean.setBeginDate(Util.getjsonObj(jsonObj, "BEGINDATE"));
                            serverCalendarBean.setEndDate(Util.getjsonObj(jsonObj, "ENDDATE"));
                            serverCalendarBean.setShouAmt(Util.getjsonObj(jsonObj, "INCOMEAMT"));
                            serverCalendarBean.setZhiAmt(Util.getjsonObj(jsonObj, "OUTLAYAMT"));

                            AlertInfo alertInfo = new AlertInfo();
                            alertInfo.setRemindFalg(Util.getjsonObj(jsonObj, "REMINDFALG"));
                            alertInfo.setRemindType(Util.getjsonObj(jsonObj, "REMINDTYPE"));
                            alertInfo.setShouAmt(Util.getjsonObj(jsonObj, "INCOMEAMT"));
                            alertInfo.setZhiAmt(Util.getjsonObj(jsonObj, "OUTLAYAMT"));

                            serverCalendarBean.setAlertInfo(alertInfo);

                            CalendarDetailBean calendarDetailBean = new CalendarDetailBean();
                            calendarDetailBean.setLoansgNo(Util.getjsonObj(jsonObj, "LOANSGNO"));
                            calendarDetailBean.setRpDate(Util.getjsonObj(jsonObj, "RPDATE"));
                            calendarDetailBean
                                .setTotalRetAmt(Util.getjsonObj(jsonObj, "TOTALRETAMT"));
                            calendarDetailBean.setAccNo(Util.getjsonObj(jsonObj, "ACCNO"));
                            calendarDetailBean.setHuanAmt(Util.getjsonObj(jsonObj, "HUANAMT"));
                            calendarDetailBean.setCurrType(Util.getjsonObj(jsonObj, "CURRTYPE"));
                            calendarDetailBean.setPrdCode(Util.getjsonObj(jsonObj, "PRDCODE"));
                            calendarDetailBean.setPrdName(Util.getjsonObj(jsonObj, "PRDNAME"));
                            calendarDetailBean
                                .setPrdDeadLine(Util.getjsonObj(jsonObj, "PRDDEADLINE"));
                            calendarDetailBean.setTransDate(Util.getjsonObj(jsonObj, "TRANSDATE"));
                            calendarDetailBean.setGuestRatio(Util.getjsonObj(jsonObj, "GUESTRATIO"));
                            calendarDetailBean.setCloseDate(Util.getjsonObj(jsonObj, "CLOSEDATE"));
                            calendarDetailBean.setStartAmt(Util.getjsonObj(jsonObj, "STARTAMT"));
                            calendarDetailBean.setBugAmt(Util.getjsonObj(jsonObj, "BUGAMT"));
                            calendarDetailBean.setSysName(Util.getjsonObj(jsonObj, "SYSNAME"));
                            calendarDetailBean.setDetails(Util.getjsonObj(jsonObj, "DETAILS"));
                            calendarDetailBean
                                .setRemindFalg(Util.getjsonObj(jsonObj, "REMINDFALG"));
                            calendarDetailBean
                                .setRemindType(Util.getjsonObj(jsonObj, "REMINDTYPE"));
                            calendarDetailBean.setRemindId(Util.getjsonObj(jsonObj, "ID"));
                            calendarDetailBean.setProceedsType(Util.getjsonObj(jsonObj,
                                "PROCEEDSTYPE_Show"));

                            calendarDetailBean.setLinkName(Util.getjsonObj(jsonObj, "LINKNAME"));
                            calendarDetailBean.setMoney(Util.getjsonObj(jsonObj, "MONEY"));
                            calendarDetailBean.setIsWXOpen(Util.getjsonObj(jsonObj, "ISOPEN"));
                            calendarDetailBean.setRemark(Util.getjsonObj(jsonObj, "REMARK"));
                            calendarDetailBean.setPerdNum(Util.getjsonObj(jsonObj, "PERDNUM"));
                            calendarDetailBean.setRetCorpus(Util.getjsonObj(jsonObj, "RETCORPUS"));
                            calendarDetailBean
                                .setRetInterest(Util.getjsonObj(jsonObj, "RETINTEREST"));
                            if (jsonObj.has("SNDFLAG")) {
                                calendarDetailBean.setSNDFLAG(Util.getjsonObj(jsonObj, "SNDFLAG"));
                            }
                            serverCalendarBean.setCalendarDetailBean(calendarDetailBean);

                            scopeCalendarItemBeanList.add(serverCalendarBean);
                        }

                    }
                    // Logs the number of range rows and the current size of
                    // CalendarMonthView.dayItems.
                    LoggerUtil.debug("-------scopeCalendarItemBeanList-------->:" ,
                        scopeCalendarItemBeanList.size() + "");
                    LoggerUtil.debug("-------initCalendarBeans-------->",
                        CalendarMonthView.dayItems.size() + "");
                    // Replaces the shared cache with a fresh day list built from dateRange,
                    // dropping whatever an earlier request stored. Range rows are laid on first
                    // and single-date rows second, so the single-date pass runs against days the
                    // range pass has already updated.
                    CalendarDayView.cachedItems = CalendarDayUtil.initLocalMonthDate(dateRange);
                    // 匹配日历区间日期数据
                    CalendarUtil.matchScopeCalendarItemBean(CalendarDayView.cachedItems,
                        scopeCalendarItemBeanList);
                    // 匹配日历具体日期数据
                    CalendarUtil.matchEqualDateCalendarItemBean(CalendarDayView.cachedItems,
                        serverCalendarBeans);
                }
                // obj is successTag, and the parsed rows reach the receiver only through
                // cachedItems.
                this.handler.obtainMessage(this.successWhat, successTag).sendToTarget();
                return;
            } else {
                // For a non-success reply, the server's error text goes into the ResponseInfo
                // posted with errorWhat.
                responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
            }
        } catch (Exception ex) {
            // Any exception, including JSON errors, is only logged and falls through to the
            // errorWhat message.
            LoggerUtil.debug("异常处理     " + ex);
        }
        // Reached on failure or exception. obj is the empty ResponseInfo if the exception came
        // before getResponseInfo returned.
        this.handler.obtainMessage(this.errorWhat, responseInfo).sendToTarget();
    }

    final CalendarDayView outerView;
}
