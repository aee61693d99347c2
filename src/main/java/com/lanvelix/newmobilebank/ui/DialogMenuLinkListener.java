/*
 * On click, looks up menu element 100107 through AllMenuParseUtil and opens its HTML page with a
 * back-type object whose type is "0". It then finishes the dialog activity, and no result is sent
 * to any pending task.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转到菜单100107对应的页面
 */
class DialogMenuLinkListener implements View.OnClickListener {
    private final HtmlShowDialogActivity activity;

    /**
     * 构造器
     */
    DialogMenuLinkListener(HtmlShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Element mElement = (Element) AllMenuParseUtil.getInstance().getELementById(activity.context, "100107");
        JSONObject backType = new JSONObject();
        try {
            // If this put throws, the exception is logged and an empty back-type object is passed
            // to gotoHtmlPage.
            backType.put("type", "0");
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
        Util.gotoHtmlPage(activity, backType, mElement);
        activity.finish();
    }
}
