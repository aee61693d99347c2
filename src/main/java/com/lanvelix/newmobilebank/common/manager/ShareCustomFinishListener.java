/*
 * Finish callback that runs MyQrCodeActivity.shareCustom with the stored title, content, message
 * text, image URL, link URL and platform list, on the activity current at callback time.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

import java.util.ArrayList;

class ShareCustomFinishListener implements FinishListener {

    final ActivityServlet outer;
    private final String title;
    private final String content;
    private final String msgContent;
    private final String bitmapUrl;
    private final String url;
    private final ArrayList platformList;

    ShareCustomFinishListener(ActivityServlet activityServlet, String title, String content, String msgContent, String bitmapUrl, String url, ArrayList platformList) {
        outer = activityServlet;
        this.title = title;
        this.content = content;
        this.msgContent = msgContent;
        this.bitmapUrl = bitmapUrl;
        this.url = url;
        this.platformList = platformList;
    }

    public void onFinishListener(boolean result) {
        // The share starts for either value of result. The activity comes from ResponseBundle when
        // the callback fires, so it may differ from the one that created this listener.
        MyQrCodeActivity.shareCustom(ResponseBundle.getInstance().getActivity(),
                title, content, msgContent, bitmapUrl, url,
                MyQrCodeActivity.getSharePlateformCustomList(platformList)
        );
    }
}
