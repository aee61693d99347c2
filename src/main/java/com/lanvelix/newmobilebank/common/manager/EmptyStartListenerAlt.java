/*
 * A second start callback for MenuDownloadTask; onDownloadStart is empty, so the download starting
 * causes no action.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

class EmptyStartListenerAlt implements MenuDownloadTask.onStartListener {

    final ActivityServlet outer;

    EmptyStartListenerAlt(ActivityServlet activityServlet) {
        outer = activityServlet;
    }

    public void onDownloadStart() {

    }
}
