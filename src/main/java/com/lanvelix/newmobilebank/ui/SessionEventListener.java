/*
 * Handles session events for the activity. Both 3004 and 3005 remove initResultListener and hide
 * the progress dialog. After that, 3004 queues VersionInfoTask on the download pool, while 3005
 * shows a connection-error dialog whose button finishes the activity. Other codes are ignored.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;

class SessionEventListener implements FrameworkCallback.SessionCallback {

    final BaseActivity activity;

    SessionEventListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSessionEvent(int code, Object message) {
        if (code == 3004){

            FrameworkManager2.removeCallback(activity.initResultListener);

            ProgressDialogCreater.hideProgressDialog();
            // The version request runs on the download pool, not on the thread that delivered the
            // session event.
            ThreadManager.getDownloadPool().execute(new VersionInfoTask(this));
        } else if (code == 3005) {

            FrameworkManager2.removeCallback(activity.initResultListener);
            ProgressDialogCreater.hideProgressDialog();
            String errmsg = "无法连接到服务器，请检查网络再试...";
            DialogCenter.showOneButtonDialogWithAlert(activity,
                    errmsg,
                    new ExitOnClickListener(this),
                    false, false);
        }
    }
}
