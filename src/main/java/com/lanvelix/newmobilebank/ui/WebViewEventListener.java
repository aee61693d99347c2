/*
 * Receives web view callbacks for CBWebviewActivity. Page titles are shortened and shown in the
 * activity's title view, going back past the first page closes the activity, and console output is
 * logged. A title of 转账 also checks a stored first-entry flag, and while that flag is still "0" it
 * calls the activity's first-entry handling.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvelix.cbframework.webview.CBWebViewListener;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PhoneUtil;
import com.lanvelix.newmobilebank.common.util.Util;

class WebViewEventListener implements CBWebViewListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;

    WebViewEventListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }

    @Override
    public void onSetTitle(String title)
    {
        // title must not be null here. A title over 8 characters keeps its first 8 plus an
        // ellipsis, so a 10-character title becomes 9 characters.
        if (title.length() > 8)
        {
            title = title.substring(0, 8) + "…";
        }
        LoggerUtil.debug(CBWebviewActivity.TAG, "=================================>" + title
                + "=======================>");
        LoggerUtil.debug(CBWebviewActivity.TAG, "onSetTitle  : -->" + title);

        if ("转账".equals(title))
        {
            // The default "0" means a device with no stored value counts as a first entry.
            String firstEnterFlag = PhoneUtil.getValueFromSharedPreferences("isFirstEneterDealUI", "0");
            if ("0".equals(firstEnterFlag))
            {
                activity.isFirstEnterDealUI();
            }
        }
        // An empty title leaves the previous title text in place.
        if(!Util.isEmpty(title))
        {
            activity.tv_title.setText(title);
        }
    }

    @Override
    public void onGoBack()
    {
        LoggerUtil.debug(CBWebviewActivity.TAG, "    onGoBack  : --------> 退无可退了！！！");
        if (!TextUtils.isEmpty(activity.tv_title.getText()))
        {
            // When leaving from the settings page, MainActivity is started with CLEAR_TOP before
            // this activity finishes.
            if ("设置".equals(activity.tv_title.getText()))
            {
                Intent intent = new Intent();
                intent.setClass(activity, MainActivity.class);                
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
        // Finishes in every case, whatever the title.
        activity.finish();
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID)
    {
        LoggerUtil.debug(CBWebviewActivity.TAG, "onConsoleMessage  : -->" + message + "\r\n"
                + lineNumber + "\r\n" + sourceID);
    }
}
