/*
 * Handles taps on grid cells. A cell that belongs to the displayed month and passes the minDate
 * check becomes the selected cell, the grid redraws, and Calendar_Day_Actiivty opens with the
 * whole calendarItems list and the tapped position. Taps on other cells are ignored.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvelix.mobilebank.activity.investment.Calendar_Day_Actiivty;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.common.util.CalendarUtil;

class DayItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarMonthView calendarView;

    DayItemClickListener(CalendarMonthView owner) {
        this.calendarView =owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        CalendarItemBean bean = (CalendarItemBean) parent
                .getItemAtPosition(position);

        if (bean.isOfthisMonth()) {
            // The cell's date is converted to a year and month pair and joined as year-month,
            // without padding, for the minDate comparison.
            int[] yearMonth = CalendarUtil.ConvertNotLineDate(CalendarUtil.toConvertDate(bean.getDate().getDate()));

            //是否小于最早日期
            if(CalendarUtil.compareYearMonth(yearMonth[0] + "-" + yearMonth[1], CalendarMonthView.minDate)){
                Intent intent = new Intent(calendarView.activity, Calendar_Day_Actiivty.class);
                if (calendarView.selectedBean != null) {
                    calendarView.selectedBean.isSelected = false;
                }
                calendarView.selectedBean = bean;
                calendarView.selectedBean.isSelected = true;
                // adapter is set only by updateAdapter, which also installs this listener, so it
                // is non-null when a tap arrives.
                calendarView.adapter.notifyDataSetChanged();

                intent.putExtra("calender_list", calendarView.calendarItems);
                intent.putExtra("position", position);
                intent.putExtra("bean", calendarView.selectedBean);

                // This path adds FLAG_ACTIVITY_NEW_TASK, while openDayActivity uses
                // FLAG_ACTIVITY_CLEAR_TOP.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                calendarView.activity.startActivity(intent);
            }
        }
    }
}
