/*
 * Final step of the first-run guide: a tap on the second tip view hides it, ending the overlay
 * sequence that CalendarHandler starts.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.view.View;

class GuideDismissListener implements View.OnClickListener {
    final GuideNextListener parent;
    private final View tipView;

    GuideDismissListener(GuideNextListener parent, View tipView) {
        this.parent =parent;
        this.tipView=tipView;
    }

    @Override
    public void onClick(View v) {
        tipView.setVisibility(View.GONE);
    }
}
