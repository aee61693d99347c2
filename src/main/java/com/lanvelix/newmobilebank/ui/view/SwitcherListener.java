package com.lanvelix.newmobilebank.ui.view;

/**
 * Every page change in the switcher issues a month request, whatever showAnimation is.
 */
class SwitcherListener implements CalendarViewSwitcher.SwitchListener {
    final CalendarMonthView calendarView;

    SwitcherListener(CalendarMonthView owner) {
        this.calendarView =owner;
    }

    @Override
    public void onShowNext(boolean showAnimation) {
        calendarView.loadNextMonth();
    }

    @Override
    public void onShowPrevious(boolean showAnimation) {
        calendarView.loadPreviousMonth();
    }
}
