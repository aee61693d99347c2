/*
 * Runnable that shows a two-button dialog warning that a download uses mobile data and suggesting
 * Wi-Fi. Only the confirm listener gets the URL, and it starts the download service.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.ResponseBundle;

class DownloadWarningRunnable implements Runnable {

    final ActivityServlet outer;
    private final String url;

    DownloadWarningRunnable(ActivityServlet activityServlet, String url) {
        outer = activityServlet;
        this.url = url;
    }

    public void run() {
        DialogCenter.showTwoButtonDialog(ResponseBundle.getInstance().getActivity(), "下载应用需要消耗一定的流量，建议您在WIFI环境下进行下载。", "提示",
                new DownloadWarningCancelListener(this)
                , new DownloadConfirmListener(this, url));
    }
}
