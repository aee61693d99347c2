/*
 * Finish callback that opens the share-and-collection flow with the stored title, content, image
 * URL, link URL and platform list. It uses the activity that ResponseBundle holds when the
 * callback fires.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

import java.util.ArrayList;

class ShareAndCollectionFinishListener implements FinishListener {

    final ActivityServlet outer;
    private final String title;
    private final String content;
    private final String bitmapUrl;
    private final String url;
    private final ArrayList platformList;

    ShareAndCollectionFinishListener(ActivityServlet activityServlet, String title, String content, String bitmapUrl, String url, ArrayList platformList) {
        outer = activityServlet;
        this.title = title;
        this.content = content;
        this.bitmapUrl = bitmapUrl;
        this.url = url;
        this.platformList = platformList;
    }

    public void onFinishListener(boolean result) {
        // Runs for either value of result. The fourth argument is always an empty string, where
        // ShareCustomFinishListener passes msgContent in that position.
        MyQrCodeActivity.shareAndCollectionCustom(ResponseBundle.getInstance().getActivity(),
                title, content, "", bitmapUrl, url,
                MyQrCodeActivity.getSharePlateformCustomList(platformList));
    }
}
