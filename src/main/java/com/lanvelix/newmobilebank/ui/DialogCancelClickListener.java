/*
 * On click, answers the task registered under the activity's taskId with data {btn: "false"},
 * removes that task from Parameters.taskMap and finishes the activity. A JSONException is only
 * logged, and the activity then stays open.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回传btn为false并关闭页面
 */
class DialogCancelClickListener implements View.OnClickListener {
    private final HtmlShowDialogActivity activity;

    DialogCancelClickListener(HtmlShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            dataObject.put("btn", "false");
            jsonObject.put("data", dataObject);
            Parameters.taskMap.get(activity.taskId).success(jsonObject);
            // Once removed, a later lookup of this taskId yields null, which is what
            // DialogDismissListener tests before sending its own answer.
            Parameters.taskMap.remove(activity.taskId);
            activity.finish();
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
    }
}
