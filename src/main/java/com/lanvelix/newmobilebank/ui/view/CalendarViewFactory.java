package com.lanvelix.newmobilebank.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.garretor.bank.mobile.R;

/**
 * 加载日历的子月份视图工厂类
 *
 */
class CalendarViewFactory implements ViewSwitcher.ViewFactory {

    final CalendarViewSwitcher switcher;

    CalendarViewFactory(CalendarViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public View makeView() {
        LayoutInflater inflater = LayoutInflater.from(switcher.getContext());
        return inflater.inflate(R.layout.calendar_gridview_view, null);
    }

}
