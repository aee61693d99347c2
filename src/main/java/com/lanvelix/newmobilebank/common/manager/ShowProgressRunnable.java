/*
 * Runnable that shows a progress dialog with the given message on the given context, then removes
 * its task from Parameters.taskMap.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.content.Context;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;

class ShowProgressRunnable implements Runnable {

    final ActivityServlet outer;
    private final Context context;
    private final String message;
    private final AbstractTask task;

    ShowProgressRunnable(ActivityServlet activityServlet, Context context, String message, AbstractTask task) {
        outer = activityServlet;
        this.context = context;
        this.message = message;
        this.task = task;
    }

    public void run() {
        // The third argument is null here.
        ProgressDialogCreater.showProgressDialog(context, message, null);

        // The task is unregistered right after the dialog is shown; nothing in this runnable
        // dismisses the dialog.
        Parameters.taskMap.remove(task.getTaskId());

    }
}
