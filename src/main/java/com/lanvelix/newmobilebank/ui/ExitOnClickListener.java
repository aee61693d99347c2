/*
 * Confirm listener for the connection-failure dialog raised by SessionEventListener; a click
 * finishes that listener's activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

class ExitOnClickListener implements View.OnClickListener {

    final SessionEventListener listener;

    ExitOnClickListener(SessionEventListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.finish();
    }
}
