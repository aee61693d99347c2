/*
 * Click handler for the confirm button of the dialog built by DownloadWarningRunnable. On click it
 * starts UpdateDownloadServer as a service and hands it the download URL.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.service.UpdateDownloadServer;

class DownloadConfirmListener implements View.OnClickListener {

    final DownloadWarningRunnable outer;
    private final String url;

    DownloadConfirmListener(DownloadWarningRunnable downloadwarningrunnable, String url) {
        outer = downloadwarningrunnable;
        this.url = url;
    }

    public void onClick(View v) {
        // The activity is read from ResponseBundle when the click happens, not when the listener
        // is built.
        Context activity = ResponseBundle.getInstance().getActivity();
        Intent intent = new Intent();
        intent.setClass(activity, UpdateDownloadServer.class);
        // The URL is stored under the extra key "ZC", so the service has to read that key to get
        // it.
        intent.putExtra("ZC", url);
        activity.startService(intent);
    }
}
