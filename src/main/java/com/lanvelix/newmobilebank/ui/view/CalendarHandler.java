/*
 * Receives the results of the calendar's background requests on the main looper and turns each
 * message.what code into UI work for the owning CalendarMonthView. A system-time success stores
 * the server date in the view's static fields. It then starts either the unread-record step or the
 * month-list request. A month-list success hides the progress dialog, may show the first-run
 * guide, sets the forecast banner and rebuilds the grid through updateAdapter. Most failure codes
 * hide the dialog and show the ResponseInfo text in an alert. Because the handler uses the main
 * looper, each branch may touch views directly.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lanvelix.mobilebank.activity.investment.CalendarDayUtil;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import java.util.HashMap;

class CalendarHandler extends Handler {
    /**
     * This handler reads and writes the owning view's what-code fields, forecastCount,
     * forecastLayout and static date fields.
     */
    final CalendarMonthView calendarView;

    /**
     * The looper argument decides which thread runs handleMessage; CalendarMonthView passes the
     * main looper.
     */
    CalendarHandler(CalendarMonthView owner, Looper mainlooper) {
        super(mainlooper);
        calendarView=owner;
    }

    @Override
    public void handleMessage(Message message) {
        // updateAdapter rebuilds the grid from the static dayItems and todayPosition as they stand
        // when this message runs.
        if (message.what == calendarView.monthListSuccessWhat) {
            ProgressDialogCreater.hideProgressDialog();
            showGuideIfFirstEnter();

            // Any forecastCount of 1 or more shows the forecast banner; 0 or a negative count
            // hides it.
            if(calendarView.forecastCount>1){
                calendarView.forecastLayout.setVisibility(View.VISIBLE);
            }else if(calendarView.forecastCount==1){
                calendarView.forecastLayout.setVisibility(View.VISIBLE);
            }else{
                calendarView.forecastLayout.setVisibility(View.GONE);
            }
            calendarView.updateAdapter();
        } else if (message.what == calendarView.monthListFailWhat) {
            ProgressDialogCreater.hideProgressDialog();
            // message.obj is cast without a check, so senders of this code must put a ResponseInfo
            // there; the string concatenation turns a null obj into the text null instead of
            // throwing.
            ResponseInfo obj = (ResponseInfo) message.obj;
            DialogCenter.showMessageDialogWithAlert(calendarView.getContext(),
                    "" + obj);
        } else if (message.what == 3) {
            ProgressDialogCreater.hideProgressDialog();
        } else if (message.what == 4) {
            ResponseInfo obj = (ResponseInfo) message.obj;
            DialogCenter.showMessageDialogWithAlert(calendarView.getContext(),
                    "" + obj.toString());
        } else if (message.what == 5) {
            ProgressDialogCreater.hideProgressDialog();
        } else if (message.what == 6) {
            ProgressDialogCreater.hideProgressDialog();
            ResponseInfo obj = (ResponseInfo) message.obj;
            DialogCenter.showMessageDialogWithAlert(calendarView.getContext(), obj.toString());

        } else if(message.what==calendarView.sysTimeSuccessWhat){		//获取系统时间
            ProgressDialogCreater.hideProgressDialog();
            // The server date becomes both systemTime, which loadCurrentMonth returns to, and
            // currentDate, the month that later requests use.
            CalendarMonthView.systemTime = CalendarMonthView.currentDate = (String) message.obj;
            LoggerUtil.debug("---OBTAIN_SYSTEM_TIME_OK---sysTime--->", CalendarMonthView.currentDate);
            // Only a non-empty value that splits into exactly three dash-separated parts, in the
            // shape yyyy-MM-dd, is accepted; anything else gets the error alert and no month
            // request is sent.
            if (!Util.isEmpty(CalendarMonthView.currentDate) && CalendarMonthView.currentDate.split("-").length == 3) {
                // 最早一个月日期
                CalendarMonthView.minDate = CalendarUtil.stringDatetoConvertCalendar("2014-6-1");

                // A count that is non-empty, passes Util.isLegalNumber and is above zero routes
                // through fetchMonthData; otherwise the month list is requested at once.
                // Parameters.userInfo must be non-null here.
                String notreadCount = Parameters.userInfo.getNotreadCount();
                //有事务信息需要先获取事务信息
                if(!TextUtils.isEmpty(notreadCount)&& Util.isLegalNumber(notreadCount)&&Integer.parseInt(notreadCount)>0){
                    // This path sends no month-list request itself; the what 17 branch issues one
                    // after clearing the unread count.
                    CalendarMonthView.fetchMonthData(calendarView.getContext(), calendarView.handler, true, null);
                }else{
                    //请求日历列表
                    HashMap<String, String> param = CalendarDayUtil.obtainMonthRequestParam(CalendarUtil.obtainConvertDateToMinMaxMonth(CalendarMonthView.currentDate));
                    // Requests the month containing currentDate, with results coming back to this
                    // handler as monthListSuccessWhat or monthListFailWhat.
                    calendarView.requestMonthData(calendarView.getContext(), calendarView.handler, true, param, "PEMBRLQM", calendarView.monthListSuccessWhat, calendarView.monthListFailWhat);
                }
            }else {
                DialogCenter
                        .showMessageDialogWithAlert(calendarView.getContext(),
                                "服务器返回时间有误！");
            }

        } else if(message.what==calendarView.sysTimeFailWhat){		//获取系统时间错误
            // This branch only alerts; no month request follows from it.
            ProgressDialogCreater.hideProgressDialog();
            ResponseInfo obj = (ResponseInfo) message.obj;
            DialogCenter.showMessageDialogWithAlert(calendarView.getContext(),obj.toString());

        }else if (message.what == 17) {
            // Clearing the count first means a later system-time success takes the direct
            // month-request path above instead of calling fetchMonthData again.
            Parameters.userInfo.setNotreadCount("");
            HashMap<String, String> param = CalendarDayUtil.obtainMonthRequestParam(CalendarUtil.obtainConvertDateToMinMaxMonth(CalendarMonthView.currentDate));
            calendarView.requestMonthData(calendarView.getContext(), calendarView.handler, true, param, "PEMBRLQM", calendarView.monthListSuccessWhat, calendarView.monthListFailWhat);
        } else if (message.what == 18) {
            ProgressDialogCreater.hideProgressDialog();
            ResponseInfo obj = (ResponseInfo) message.obj;
            DialogCenter.showMessageDialogWithAlert(calendarView.getContext(), obj.toString());
        }else if (message.what == 19) {
            ProgressDialogCreater.hideProgressDialog();
        }else if (message.what == 29) {
            ProgressDialogCreater.hideProgressDialog();
            ResponseInfo obj = (ResponseInfo) message.obj;
            DialogCenter.showMessageDialogWithAlert(calendarView.getContext(), obj.toString());
        }
    }

    /**
     * 第一次进入显示帮助界面
     */
    private void showGuideIfFirstEnter(){
        // The first-entry flag is cleared before the guide is shown, so later month-list successes
        // skip this block and the guide appears only once.
        if (Util.isFristEnterInto(calendarView.getContext())) {
            Util.setFristEnterInto(calendarView.getContext(), false);

            // calendar_guide2 comes first; its GuideNextListener swaps to calendar_guide1, whose
            // GuideDismissListener hides it, giving a two-step overlay.
            View guiView = calendarView.findViewById(R.id.calendar_guide2);
            guiView.setVisibility(View.VISIBLE);
            guiView.setOnClickListener(new GuideNextListener(this ,guiView));

        }
    }
}
