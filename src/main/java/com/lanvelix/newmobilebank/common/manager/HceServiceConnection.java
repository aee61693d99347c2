/*
 * ServiceConnection that keeps the outer ActivityServlet's mService and mIsBind in step with the
 * HCE service. It stores the AIDL proxy and sets the flag on connect, and clears both on
 * disconnect.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvelix.hce.aidl.hceInterface;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

class HceServiceConnection implements ServiceConnection {

    final ActivityServlet outer;

    HceServiceConnection(ActivityServlet activityServlet) {
        outer = activityServlet;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LoggerUtil.debug("connect service");
        // Stub.asInterface wraps the raw binder in the hceInterface proxy that later calls go
        // through.
        outer.mService = hceInterface.Stub.asInterface(iBinder);
        outer.mIsBind = true;
    }

    public void onServiceDisconnected(ComponentName componentName) {
        LoggerUtil.debug("service disconnect！！！");
        outer.mService = null;
        outer.mIsBind = false;
    }
}
