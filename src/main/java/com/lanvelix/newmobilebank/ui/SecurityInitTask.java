/*
 * Runnable that performs the SessionManager handshake on whichever thread runs it; the activity
 * field is only stored.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.security.SessionManager;

class SecurityInitTask implements Runnable {

    final BaseActivity activity;

    SecurityInitTask(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        SessionManager.handshake();
    }
}
