/*
 * Handles a tap on a bottom sub-menu entry by sending the entry at index in the activity's
 * menuItems as data.subMenu to the task under the activity's taskId. It then removes that task
 * from Parameters.taskMap and finishes the activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.sm.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部子菜单点击，把选中的子菜单回传给任务
 */
class SubMenuClickListener implements View.OnClickListener {

    /**
     * The position of this entry in host.activity.menuItems, fixed at construction.
     */
    private final int index;
    final HtmlBottomMenuActivity.BottomMenuAdapter host;

    /**
     * 构造器
     */
    SubMenuClickListener(HtmlBottomMenuActivity.BottomMenuAdapter host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            dataObject.put("subMenu", host.activity.menuItems.get(index));
            jsonObject.put("data", dataObject);
            AbstractTask abstractTask = Parameters.taskMap.get(host.activity.taskId);
            // Unlike the dialog button listeners, this one tolerates a missing task: the activity
            // still finishes, and nothing is sent.
            if (abstractTask != null) {
                abstractTask.success(jsonObject);
                Parameters.taskMap.remove(host.activity.taskId);
                Logger.error("dev", "removetaskid======================>" + abstractTask.getTaskId());
            }
            host.activity.finish();
        } catch (JSONException e) {
            LoggerUtil.exception(e);
        }
    }

}
