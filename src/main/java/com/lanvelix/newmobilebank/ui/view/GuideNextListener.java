/*
 * First step of the first-run guide: tapping the initial overlay hides it and shows
 * calendar_guide1, whose GuideDismissListener hides that view on the next tap.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.View;

import com.garretor.bank.mobile.R;

class GuideNextListener implements View.OnClickListener {
    final CalendarHandler owner;
    private final View guideView;

    GuideNextListener(CalendarHandler owner, View guideView) {
        this.owner=owner;
        this.guideView=guideView;
    }

    @Override
    public void onClick(View v) {
        guideView.setVisibility(View.GONE);
        // The second tip is looked up through the handler's calendarView, not through the tapped
        // view.
        View guidView1 = owner.calendarView.findViewById(R.id.calendar_guide1);
        guidView1.setVisibility(View.VISIBLE);
        guidView1.setOnClickListener(new GuideDismissListener(this, guidView1));
    }
}
