/*
 * Runnable that runs the same custom share as ShareCustomFinishListener and then removes its task
 * from Parameters.taskMap. It never calls success on the task.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;

import java.util.ArrayList;

class ShareCustomRunnable implements Runnable {

    final ActivityServlet outer;

    private final String title;
    private final String content;
    private final String msgContent;
    private final String bitmapUrl;
    private final String url;
    private final ArrayList platformList;
    private final AbstractTask task;

    ShareCustomRunnable(ActivityServlet activityServlet, String title, String content, String msgContent, String bitmapUrl, String url, ArrayList platformList, AbstractTask task) {
        outer = activityServlet;
        this.title = title;
        this.content = content;
        this.msgContent = msgContent;
        this.bitmapUrl = bitmapUrl;
        this.url = url;
        this.platformList = platformList;
        this.task = task;
    }

    public void run() {
        // The activity is read from ResponseBundle when run() executes, and the platform list is
        // converted at that point as well.
        MyQrCodeActivity.shareCustom(ResponseBundle.getInstance().getActivity(),
                title, content, msgContent, bitmapUrl, url,
                MyQrCodeActivity.getSharePlateformCustomList(platformList));

        // The entry is removed as soon as shareCustom returns, whatever the user then does in the
        // share flow.
        Parameters.taskMap.remove(task.getTaskId());
    }
}
