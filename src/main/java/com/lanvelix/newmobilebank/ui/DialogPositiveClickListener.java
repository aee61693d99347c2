/*
 * A positive click answers the activity's pending task with {"data":{"btn":"true"}}, deletes its
 * taskMap entry and closes the activity. A JSONException leaves everything unchanged apart from
 * the log entry.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回传btn为true并关闭页面
 */
class DialogPositiveClickListener implements View.OnClickListener {
    private final HtmlShowDialogActivity activity;

    DialogPositiveClickListener(HtmlShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            dataObject.put("btn", "true");
            jsonObject.put("data", dataObject);
            Parameters.taskMap.get(activity.taskId).success(jsonObject);
            // Removing the entry after success leaves DialogDismissListener nothing to answer for
            // this taskId.
            Parameters.taskMap.remove(activity.taskId);
            activity.finish();
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
    }
}
