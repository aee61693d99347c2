/*
 * Connects MainActivity to VoiceRefreshView's voice callback with empty onStart and onEnd, so
 * voice start and end events change nothing.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.ui.view.VoiceRefreshView;

class VoiceRefreshListener implements VoiceRefreshView.VoiceCallback {
    final MainActivity activity;

    VoiceRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }
}
