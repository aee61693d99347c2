package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.bean.AlertInfo;
import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.ServerCalendarBean;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CalendarMonthLoader implements Runnable {

    private final String transCode;
    private final Map requestParams;
    private final Handler handler;
    private final int successWhat;
    private final int failWhat;
    final CalendarMonthView owner;

    CalendarMonthLoader(CalendarMonthView owner, Map requestParams, String transCode, Handler handler, int successWhat, int failWhat) {
        this.owner = owner;
        this.requestParams = requestParams;
        this.transCode = transCode;
        this.handler = handler;
        this.successWhat = successWhat;
        this.failWhat = failWhat;
    }

    @Override
    public void run() {
        ResponseInfo ri = new ResponseInfo();
        try {
            JSONObject request = ServiceRequestManager.getRequestData(requestParams);
            LoggerUtil.debug(CalendarMonthView.TAG2, "请求月的日历数据  request ---> " + request);
            JSONObject response = FrameworkManager.request(request, transCode);
            if (response != null) {
                LoggerUtil.debug(CalendarMonthView.TAG2, "请求月的日历数据  request   response ---> " + response);
            }
            ri = FrameworkManager.getResponseInfo(response);
            if (ri.isSuccsess()) {
                if (response.has("resultList")) {
                    JSONArray resultList = response.getJSONArray("resultList");
                    ArrayList<ServerCalendarBean> currCalendarData = new ArrayList<ServerCalendarBean>();
                    ArrayList<ServerCalendarBean> scopeCalendarData = new ArrayList<ServerCalendarBean>();

                    for (int i = 0; i < resultList.length(); i++) {
                        JSONObject resultObj = resultList.getJSONObject(i);
                        // 含有单个日期(CURRDATE)的数据
                        if (!TextUtils.isEmpty(Util.getjsonObj(resultObj,
                                "CURRDATE"))) {
                            ServerCalendarBean scb = new ServerCalendarBean();
                            scb.setCurrDate(Util.getjsonObj(resultObj,
                                    "CURRDATE"));
                            scb.setShouAmt(Util.getjsonObj(resultObj,
                                    "INCOMEAMT"));
                            scb.setZhiAmt(Util.getjsonObj(resultObj,
                                    "OUTLAYAMT"));
                            AlertInfo alertInfo = new AlertInfo();
                            alertInfo.setRemindFalg(Util.getjsonObj(resultObj,
                                    "REMINDFALG"));
                            alertInfo.setRemindType(Util.getjsonObj(resultObj,
                                    "REMINDTYPE"));
                            alertInfo.setShouAmt(Util.getjsonObj(resultObj,
                                    "INCOMEAMT"));
                            alertInfo.setZhiAmt(Util.getjsonObj(resultObj,
                                    "OUTLAYAMT"));
                            scb.setAlertInfo(alertInfo);
                            CalendarDetailBean calendarDetailBean = new CalendarDetailBean();
                            calendarDetailBean.setCurrentDate(Util.getjsonObj(resultObj,
                                    "CURRDATE"));
                            calendarDetailBean.setRemindId(Util.getjsonObj(resultObj, "ID"));
                            calendarDetailBean.setLoansgNo(Util.getjsonObj(resultObj, "LOANSGNO"));
                            calendarDetailBean.setRpDate(Util.getjsonObj(resultObj, "RPDATE"));
                            calendarDetailBean.setTotalRetAmt(Util
                                    .getjsonObj(resultObj, "TOTALRETAMT"));
                            calendarDetailBean.setAccNo(Util.getjsonObj(resultObj, "ACCNO"));
                            calendarDetailBean.setHuanAmt(Util.getjsonObj(resultObj, "HUANAMT"));
                            calendarDetailBean.setCurrType(Util.getjsonObj(resultObj, "CURRTYPE"));
                            calendarDetailBean.setPrdCode(Util.getjsonObj(resultObj, "PRDCODE"));
                            calendarDetailBean.setPrdName(Util.getjsonObj(resultObj, "PRDNAME"));
                            calendarDetailBean.setPrdDeadLine(Util.getjsonObj(resultObj, "PRDDEADLINE"));
                            calendarDetailBean.setTransDate(Util.getjsonObj(resultObj, "TRANSDATE"));
                            calendarDetailBean.setGuestRatio(Util.getjsonObj(resultObj, "GUESTRATIO"));
                            calendarDetailBean.setCloseDate(Util.getjsonObj(resultObj, "CLOSEDATE"));
                            calendarDetailBean.setStartAmt(Util.getjsonObj(resultObj, "STARTAMT"));
                            calendarDetailBean.setBugAmt(Util.getjsonObj(resultObj, "BUGAMT"));
                            calendarDetailBean.setSysName(Util.getjsonObj(resultObj, "SYSNAME"));
                            calendarDetailBean.setDetails(Util.getjsonObj(resultObj, "DETAILS"));
                            calendarDetailBean.setLinkName(Util.getjsonObj(resultObj, "LINKNAME"));
                            calendarDetailBean.setMoney(Util.getjsonObj(resultObj, "MONEY"));
                            calendarDetailBean.setRemark(Util.getjsonObj(resultObj, "REMARK"));
                            calendarDetailBean.setIsWXOpen(Util.getjsonObj(resultObj, "ISOPEN"));
                            calendarDetailBean.setRemindFalg(Util.getjsonObj(resultObj, "REMINDFALG"));
                            calendarDetailBean.setRemindType(Util.getjsonObj(resultObj, "REMINDTYPE"));
                            if (resultObj.has("SNDFLAG")) {
                                calendarDetailBean.setSNDFLAG(Util.getjsonObj(resultObj, "SNDFLAG"));
                            }
                            calendarDetailBean.setProceedsType(Util.getjsonObj(resultObj, "PROCEEDSTYPE_Show"));
                            calendarDetailBean.setPerdNum(Util.getjsonObj(resultObj, "PERDNUM"));
                            calendarDetailBean.setRetCorpus(Util.getjsonObj(resultObj, "RETCORPUS"));
                            calendarDetailBean.setRetInterest(Util.getjsonObj(resultObj, "RETINTEREST"));
                            scb.setCalendarDetailBean(calendarDetailBean);
                            currCalendarData.add(scb);
                        } else {
                            // 含有日期区间(BEGINDATE/ENDDATE)的数据
                            ServerCalendarBean scb = new ServerCalendarBean();
                            scb.setBeginDate(Util.getjsonObj(resultObj, "BEGINDATE"));
                            scb.setEndDate(Util.getjsonObj(resultObj, "ENDDATE"));
                            scb.setShouAmt(Util.getjsonObj(resultObj, "INCOMEAMT"));
                            scb.setZhiAmt(Util.getjsonObj(resultObj, "OUTLAYAMT"));
                            AlertInfo alertInfo = new AlertInfo();
                            alertInfo.setRemindFalg(Util.getjsonObj(resultObj,
                                    "REMINDFALG"));
                            alertInfo.setRemindType(Util.getjsonObj(resultObj,
                                    "REMINDTYPE"));
                            alertInfo.setShouAmt(Util.getjsonObj(resultObj,
                                    "INCOMEAMT"));
                            alertInfo.setZhiAmt(Util.getjsonObj(resultObj,
                                    "OUTLAYAMT"));
                            scb.setAlertInfo(alertInfo);
                            CalendarDetailBean calendarDetailBean = new CalendarDetailBean();
                            calendarDetailBean.setLoansgNo(Util.getjsonObj(resultObj, "LOANSGNO"));
                            calendarDetailBean.setRpDate(Util.getjsonObj(resultObj, "RPDATE"));
                            calendarDetailBean.setTotalRetAmt(Util
                                    .getjsonObj(resultObj, "TOTALRETAMT"));
                            calendarDetailBean.setAccNo(Util.getjsonObj(resultObj, "ACCNO"));
                            calendarDetailBean.setHuanAmt(Util.getjsonObj(resultObj, "HUANAMT"));
                            calendarDetailBean.setCurrType(Util.getjsonObj(resultObj, "CURRTYPE"));
                            calendarDetailBean.setPrdCode(Util.getjsonObj(resultObj, "PRDCODE"));
                            calendarDetailBean.setPrdName(Util.getjsonObj(resultObj, "PRDNAME"));
                            calendarDetailBean.setPrdDeadLine(Util.getjsonObj(resultObj, "PRDDEADLINE"));
                            calendarDetailBean.setTransDate(Util.getjsonObj(resultObj, "TRANSDATE"));
                            calendarDetailBean.setGuestRatio(Util.getjsonObj(resultObj, "GUESTRATIO"));
                            calendarDetailBean.setCloseDate(Util.getjsonObj(resultObj, "CLOSEDATE"));
                            calendarDetailBean.setStartAmt(Util.getjsonObj(resultObj, "STARTAMT"));
                            calendarDetailBean.setBugAmt(Util.getjsonObj(resultObj, "BUGAMT"));
                            calendarDetailBean.setSysName(Util.getjsonObj(resultObj, "SYSNAME"));
                            calendarDetailBean.setDetails(Util.getjsonObj(resultObj, "DETAILS"));
                            calendarDetailBean.setRemindFalg(Util.getjsonObj(resultObj, "REMINDFALG"));
                            calendarDetailBean.setRemindType(Util.getjsonObj(resultObj, "REMINDTYPE"));
                            calendarDetailBean.setRemindId(Util.getjsonObj(resultObj, "ID"));
                            calendarDetailBean.setProceedsType(Util.getjsonObj(resultObj, "PROCEEDSTYPE_Show"));
                            calendarDetailBean.setLinkName(Util.getjsonObj(resultObj, "LINKNAME"));
                            calendarDetailBean.setIsWXOpen(Util.getjsonObj(resultObj, "ISOPEN"));
                            calendarDetailBean.setMoney(Util.getjsonObj(resultObj, "MONEY"));
                            calendarDetailBean.setRemark(Util.getjsonObj(resultObj, "REMARK"));
                            calendarDetailBean.setPerdNum(Util.getjsonObj(resultObj, "PERDNUM"));
                            calendarDetailBean.setRetCorpus(Util.getjsonObj(resultObj, "RETCORPUS"));
                            calendarDetailBean.setRetInterest(Util.getjsonObj(resultObj, "RETINTEREST"));
                            scb.setCalendarDetailBean(calendarDetailBean);
                            if (resultObj.has("SNDFLAG")) {
                                calendarDetailBean.setSNDFLAG(Util.getjsonObj(resultObj, "SNDFLAG"));
                            }
                            scopeCalendarData.add(scb);
                        }
                    }
                    CalendarUtil.toConvertCalendar(CalendarMonthView.currentDate, CalendarMonthView.today);

                    LoggerUtil.debug(" obtainSystemTime xyz->:", "CalendarUtil.toConvertCalendar( " + CalendarMonthView.currentDate);
                    owner.buildMonth(CalendarMonthView.today.get(Calendar.YEAR), CalendarMonthView.today.get(Calendar.MONTH));
                    // 将日期区间的数据和当前显示的日历列表匹配
                    CalendarUtil.matchScopeCalendarItemBean(CalendarMonthView.dayItems, scopeCalendarData);

                    // 将日历服务返回的数据和当前日历列表匹配
                    CalendarUtil.matchEqualDateCalendarItemBean(CalendarMonthView.dayItems, currCalendarData);

                    // 统计提醒标志为0且提醒类型为10的提醒个数
                    this.owner.forecastCount = 0;
                    for (int i = 0; i < CalendarMonthView.dayItems.size(); i++) {
                        CalendarItemBean item = CalendarMonthView.dayItems.get(i);
                        java.util.List<AlertInfo> temps = item.getAlertInfoList();
                        if (temps != null && !temps.isEmpty()) {
                            for (AlertInfo ai : temps) {
                                if ("0".equals(ai.getRemindFalg()) && "10".equals(ai.getRemindType())) {
                                    this.owner.forecastCount++;
                                }
                            }
                        }
                    }
                }
                handler.obtainMessage(successWhat).sendToTarget();
                return;
            } else {
                ri.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
            }
        } catch (Exception e) {
            LoggerUtil.debug("异常处理     " + e);
        }
        handler.obtainMessage(failWhat, ri).sendToTarget();
    }

}
