/*
 * Download-start callback for MenuDownloadTask with an empty body, so the start of a menu download
 * triggers nothing here.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

class EmptyStartListener implements MenuDownloadTask.onStartListener {

    final ActivityServlet outer;

    EmptyStartListener(ActivityServlet activityServlet) {
        outer = activityServlet;
    }

    public void onDownloadStart() {

    }
}
