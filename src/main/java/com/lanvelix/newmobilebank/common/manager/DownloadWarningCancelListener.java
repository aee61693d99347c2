/*
 * Click handler for the cancel button of the dialog shown by DownloadWarningRunnable; its click
 * method runs no code of its own.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.view.View;

class DownloadWarningCancelListener implements View.OnClickListener {

    final DownloadWarningRunnable outer;

    DownloadWarningCancelListener(DownloadWarningRunnable downloadwarningrunnable) {
        outer = downloadwarningrunnable;
    }

    public void onClick(View v) {

    }
}
