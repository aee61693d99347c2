package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;

import java.util.ArrayList;

/**
 * Runs shareCustom against the activity that ResponseBundle holds when this runs. That activity
 * can differ from the one current when the runnable was created.
 */
class ShareCustomRunnable implements Runnable {

    final ActivityServlet outer;

    private final String title;
    private final String content;
    private final String msgContent;
    private final String bitmapUrl;
    private final String url;
    private final ArrayList platformList;
    private final AbstractTask task;

    ShareCustomRunnable(ActivityServlet activityServlet, String s, String s1, String s2, String s3, String s4, ArrayList arraylist, AbstractTask abstractTask) {
        outer = activityServlet;
        title = s;
        content = s1;
        msgContent = s2;
        bitmapUrl = s3;
        url = s4;
        platformList = arraylist;
        task = abstractTask;
    }

    public void run() {
        MyQrCodeActivity.shareCustom(ResponseBundle.getInstance().getActivity(),
                title, content, msgContent, bitmapUrl, url,
                MyQrCodeActivity.getSharePlateformCustomList(platformList));

        // Removal comes after the share call, so if shareCustom throws, the task id stays in
        // Parameters.taskMap.
        Parameters.taskMap.remove(task.getTaskId());
    }
}
