/*
 * Right-button handler for the dialog shown by TwoButtonDialogTask. It delivers data with btn
 * "rightBtn" to the task under task.activity.taskId, then removes that task from
 * Parameters.taskMap and finishes the activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回传btn为rightBtn并关闭页面
 */
class DialogRightClickListener implements View.OnClickListener {

    /**
     * The activity and its taskId are read through this task each time a click happens.
     */
    final TwoButtonDialogTask task;

    DialogRightClickListener(TwoButtonDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            dataObject.put("btn", "rightBtn");
            jsonObject.put("data", dataObject);
            Parameters.taskMap.get(task.activity.taskId).success(jsonObject);
            Parameters.taskMap.remove(task.activity.taskId);
            task.activity.finish();
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
    }
}
