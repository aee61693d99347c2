/*
 * Any touch on the view finishes MyPayrollQueryActivity. Returning false leaves the event
 * unconsumed for other handling.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.MotionEvent;
import android.view.View;

class PayrollQueryTouchListener implements View.OnTouchListener {
	final MyPayrollQueryActivity activity;

	PayrollQueryTouchListener(final MyPayrollQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.activity.finish();
		return false;
	}
}
