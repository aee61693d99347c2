package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

import java.util.ArrayList;

/**
 * Shares through MyQrCodeActivity.shareMyCustom when the FinishListener fires. The result flag is
 * ignored, so sharing runs whether it is true or false.
 */
class ShareMyCustomFinishListener implements FinishListener {

    final ActivityServlet outer;
    private final String title;
    private final String content;
    private final String msgContent;
    private final String bitmapUrl;
    private final String url;
    private final ArrayList platformList;

    ShareMyCustomFinishListener(ActivityServlet activityServlet, String s, String s1, String s2, String s3, String s4, ArrayList arraylist) {
        outer = activityServlet;
        title = s;
        content = s1;
        msgContent = s2;
        bitmapUrl = s3;
        url = s4;
        platformList = arraylist;
    }

    public void onFinishListener(boolean result) {
        // The activity and the platform list are both resolved at callback time, not when this
        // listener is built.
        MyQrCodeActivity.shareMyCustom(ResponseBundle.getInstance().getActivity(),
                title, content, msgContent, bitmapUrl, url,
                MyQrCodeActivity.getSharePlateformCustomList(platformList)
        );
    }
}
