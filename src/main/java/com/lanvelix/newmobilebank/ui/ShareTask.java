/*
 * Runs the share on the UI thread with the values read by ShareClickListener, then removes the
 * WebviewActivity's taskId entry from the shared Parameters.taskMap. MyQrCodeActivity.shareCustom
 * receives the activity that ResponseBundle currently holds, not WebviewActivity itself.
 * getSharePlateformCustomList turns the channel names into platform entries.
 */
package com.lanvelix.newmobilebank.ui;

import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;

import java.util.ArrayList;

/**
 * 
 * 文件名称 : ShareTask.java<br>
 * 模块描述 : 分享<br>
 * 
 */
class ShareTask implements Runnable {
        final ShareClickListener clickListener;
        private final String title;
        private final String content;
        private final String msgContent;
        private final String imageUrl;
        private final String openSiteUrl;
        private final ArrayList channels;

        ShareTask(ShareClickListener clickListener, String title, String content, String msgContent, String imageUrl,
                        String openSiteUrl, ArrayList channels) {
                this.clickListener = clickListener;
                this.title = title;
                this.content = content;
                this.msgContent = msgContent;
                this.imageUrl = imageUrl;
                this.openSiteUrl = openSiteUrl;
                this.channels = channels;
        }

        @Override
        public void run() {
                MyQrCodeActivity.shareCustom(ResponseBundle.getInstance().getActivity(), title, content, msgContent, imageUrl,
                                openSiteUrl, MyQrCodeActivity.getSharePlateformCustomList(channels));
                // The map entry is removed only after shareCustom returns, so an exception there
                // leaves the entry in place.
                Parameters.taskMap.remove(clickListener.activity.taskId);
        }

}
