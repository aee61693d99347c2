/*
 * Runnable that shows a toast, using the context given at construction, saying a network error
 * happened and asking the user to check the network and retry.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.content.Context;

import com.lanvelix.newmobilebank.common.util.ToastCreater;

class NetworkErrorToastRunnable implements Runnable {

    final ActivityServlet outer;
    private final Context context;

    NetworkErrorToastRunnable(ActivityServlet activityServlet, Context context) {
        outer = activityServlet;
        this.context = context;
    }

    public void run() {
        ToastCreater.showToast(context, "网络异常,请检查网络后重试!");
    }
}
