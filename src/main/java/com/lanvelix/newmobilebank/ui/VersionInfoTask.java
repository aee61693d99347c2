/*
 * Runnable that SessionEventListener queues after session event 3004; it asks the instance from
 * getVersionManageUtil to request version info.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.newmobilebank.common.util.VersionManageUtil;

class VersionInfoTask implements Runnable{

    final SessionEventListener listener;

    VersionInfoTask(SessionEventListener listener)
    {
        this.listener = listener;
    }


    @Override
    public void run() {
        VersionManageUtil.getVersionManageUtil().requestVersionInfo();
    }
}
