/*
 * Opens the financial-forecast web page in CBWebviewActivity when the forecast banner is tapped;
 * setForecastClickListener attaches it to forecastLayout.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Intent;
import android.view.View;

import com.lanvelix.newmobilebank.ui.CBWebviewActivity;

import org.json.JSONObject;

class ForecastClickListener implements View.OnClickListener {
    final CalendarMonthView calendarView;

    ForecastClickListener(CalendarMonthView owner) {
        this.calendarView =owner;
    }

    @Override
    public void onClick(View v) {
        // Starts from the owner's activity field, which the constructors and refresh set from the
        // Activity context.
        Intent intent = new Intent(calendarView.activity, CBWebviewActivity.class);
        JSONObject data = new JSONObject();
        JSONObject lhall = new JSONObject();

        intent.putExtra("url",
                "MBFinancialCalendar/FinancialLittleForecast.html");
        calendarView.activity.startActivity(intent);
    }
}
