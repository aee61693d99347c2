/*
 * Reads the share settings held in WebviewActivity.shareData and starts a share on the UI thread.
 * The JSON object supplies the channel list, title, site link, content, image address and message
 * text. These values go into a ShareTask that runs through ApplicationExtension.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名称 : ShareClickListener.java<br>
 * 模块描述 : 分享按钮点击事件监听器<br>
 *
 */
class ShareClickListener implements View.OnClickListener {
        final WebviewActivity activity;

        ShareClickListener(WebviewActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onClick(View v) {
                JSONObject obj;
                try {
                        // shareData must be JSON text for an object; a parse failure here or below
                        // is logged and the click does nothing.
                        obj = new JSONObject(activity.shareData);
                        String shareChannel = obj.optString("SHARECHANNEL");
                        // SHARECHANNEL holds a JSON array as a string. When the key is absent,
                        // optString gives an empty string, which makes this constructor throw and
                        // skips the share.
                        JSONArray array = new JSONArray(shareChannel);
                        String[] channels = new String[array.length()];
                        // The list is what ShareTask receives, and it keeps the array's order; for
                        // example, ["a","b"] gives [a, b].
                        final ArrayList channelList = new ArrayList();
                        for (int i = 0; i < array.length(); i++) {
                                channels[i] = (array.getString(i));
                                channelList.add(channels[i]);
                        }
                        // optString returns an empty string for a missing key, so absent fields
                        // reach ShareTask as "" rather than null.
                        String title = obj.optString("SHARETITLE");// 分享标题
                        String openSiteUrl = obj.optString("SHAREOPENSITEURL");// 分享站点链接
                        String content = obj.optString("SHARECONTENT");// 分享内容
                        String shareImageUrl = obj.optString("SHAREIMGURL");// 分享图标地址
                        String msgContent = obj.optString("MSGCONTENT");
                        ApplicationExtension.getInstance().runOnUiThread(
                                        new ShareTask(this, title, content, msgContent, shareImageUrl, openSiteUrl, channelList));
                } catch (JSONException e) {
                        LoggerUtil.exception(e);
                }
        }

}
