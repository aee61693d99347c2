package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

import java.util.ArrayList;

/**
 * Same share as ShareCustomRunnable, but fired by a FinishListener. It ignores the result flag and
 * does not touch Parameters.taskMap.
 */
class ShareCustomFinishListener implements FinishListener {

    final ActivityServlet outer;
    private final String title;
    private final String content;
    private final String msgContent;
    private final String bitmapUrl;
    private final String url;
    private final ArrayList platformList;

    ShareCustomFinishListener(ActivityServlet activityServlet, String s, String s1, String s2, String s3, String s4, ArrayList arraylist) {
        outer = activityServlet;
        title = s;
        content = s1;
        msgContent = s2;
        bitmapUrl = s3;
        url = s4;
        platformList = arraylist;
    }

    public void onFinishListener(boolean result) {
        MyQrCodeActivity.shareCustom(ResponseBundle.getInstance().getActivity(),
                title, content, msgContent, bitmapUrl, url,
                MyQrCodeActivity.getSharePlateformCustomList(platformList)
        );
    }
}
