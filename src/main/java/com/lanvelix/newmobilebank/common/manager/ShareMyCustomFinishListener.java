/*
 * Finish callback that runs MyQrCodeActivity.shareMyCustom with the stored title, content, message
 * text, image URL, link URL and platform list. It is built like ShareCustomFinishListener but
 * calls a different share method.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

import java.util.ArrayList;

class ShareMyCustomFinishListener implements FinishListener {

    final ActivityServlet outer;
    private final String title;
    private final String content;
    private final String msgContent;
    private final String bitmapUrl;
    private final String url;
    private final ArrayList platformList;

    ShareMyCustomFinishListener(ActivityServlet activityServlet, String title, String content, String msgContent, String bitmapUrl, String url, ArrayList platformList) {
        outer = activityServlet;
        this.title = title;
        this.content = content;
        this.msgContent = msgContent;
        this.bitmapUrl = bitmapUrl;
        this.url = url;
        this.platformList = platformList;
    }

    public void onFinishListener(boolean result) {
        // The share runs for either value of result, on whatever activity ResponseBundle holds at
        // that moment.
        MyQrCodeActivity.shareMyCustom(ResponseBundle.getInstance().getActivity(),
                title, content, msgContent, bitmapUrl, url,
                MyQrCodeActivity.getSharePlateformCustomList(platformList)
        );
    }
}
