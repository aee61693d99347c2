/*
 * Keeps the month title in step: each time change reported by updateAdapter or onDaySelected is
 * written into titleText using time's toString.
 */
package com.lanvelix.newmobilebank.ui.view;

import com.lanvelix.newmobilebank.common.util.CalendarUtil;

class TimeTitleListener implements CalendarMonthView.OnTimeChangedListener {
    final CalendarMonthView calendarView;

    TimeTitleListener(CalendarMonthView owner) {
        this.calendarView =owner;
    }

    @Override
    public void onTimeChanged(CalendarUtil.Time time) {
        calendarView.titleText.setText(time.toString());
    }
}
