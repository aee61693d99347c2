/*
 * Left-button handler for the dialog that TwoButtonDialogTask shows. It sends data with btn
 * "leftBtn" to the task under task.activity.taskId, then removes that task from Parameters.taskMap
 * and finishes the activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回传btn为leftBtn并关闭页面
 */
class DialogLeftClickListener implements View.OnClickListener {

    /**
     * Holds the whole task so that the activity is read through task.activity at click time.
     */
    final TwoButtonDialogTask task;

    DialogLeftClickListener(TwoButtonDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            dataObject.put("btn", "leftBtn");
            jsonObject.put("data", dataObject);
            Parameters.taskMap.get(task.activity.taskId).success(jsonObject);
            Parameters.taskMap.remove(task.activity.taskId);
            task.activity.finish();
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
    }
}
