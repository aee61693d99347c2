/*
 * When the dialog is dismissed, answers the activity's task with data {result: "0"}, but only if
 * that task is still in Parameters.taskMap, and then removes it. The activity is finished in every
 * case, even after a JSONException.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.DialogInterface;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dialog消失监听
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final HtmlShowDialogActivity activity;

    /**
     * 构造器
     */
    DialogDismissListener(HtmlShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // A button listener that already answered has removed the task, so this check stops a
            // second answer for the same taskId.
            if (Parameters.taskMap.get(activity.taskId) != null) {
                JSONObject jsonObject = new JSONObject();
                JSONObject dataObject = new JSONObject();
                dataObject.put("result", "0");
                jsonObject.put("data", dataObject);
                Parameters.taskMap.get(activity.taskId).success(jsonObject);
                Parameters.taskMap.remove(activity.taskId);
            }
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
        activity.finish();
    }
}
