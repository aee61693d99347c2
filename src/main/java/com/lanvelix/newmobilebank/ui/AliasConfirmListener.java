/*
 * Handles the confirm click on the alias input dialog by reading the text from the DialogCenter
 * builder's edit field and checking it with Util.isCorrectAlias. A rejected alias opens an alert,
 * and dismissing that alert finishes the activity without answering the task. An accepted alias is
 * sent to the task stored under the activity's taskId as data with btn "true" and input_data set
 * to the alias. That task is then removed and the activity finished.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验输入的账户别名，合法则回传给任务
 */
class AliasConfirmListener implements View.OnClickListener {
    /**
     * Package-visible so that AliasErrorDismissListener can reach and finish this activity.
     */
    final HtmlShowDialogActivity activity;

    AliasConfirmListener(HtmlShowDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            String alias = DialogCenter.getBuilder().getEditText().getText().toString();
            if (!Util.isCorrectAlias(alias)) {
                DialogCenter.showMessageDialogWithAlert(activity.context, "账户别名为5个汉字或10个字符，只支持汉字、英文字母或数字，请重新输入。");
                // Lets a tap outside close the alert, which also fires the dismiss listener set on
                // the next line.
                DialogCenter.getBuilder().getDialog().setCanceledOnTouchOutside(true);
                DialogCenter.getBuilder().getDialog().setOnDismissListener(new AliasErrorDismissListener(this));
            } else {
                JSONObject jsonObject = new JSONObject();
                JSONObject dataObject = new JSONObject();
                dataObject.put("btn", "true");
                dataObject.put("input_data", alias);
                jsonObject.put("data", dataObject);
                Parameters.taskMap.get(activity.taskId).success(jsonObject);
                Parameters.taskMap.remove(activity.taskId);
                activity.finish();
            }
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
    }
}
