/*
 * Failure callback for a single menu download. It logs the menu id, sends the waiting task a reply
 * of the form {"data": data} with data.state set to 0, and removes the task from
 * Parameters.taskMap.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.json.JSONException;
import org.json.JSONObject;

class MenuSingleUpdateFailedListener implements MenuDownloadTask.onFailedListener {

    final ActivityServlet outer;
    private final String menuId;
    private final JSONObject data;
    private final AbstractTask task;
    private final String taskId;

    MenuSingleUpdateFailedListener(ActivityServlet activityServlet, String menuId, JSONObject data, AbstractTask task, String taskId) {
        outer = activityServlet;
        this.menuId = menuId;
        this.data = data;
        this.task = task;
        this.taskId = taskId;
    }

    public void onDownloadFailed() {
        LoggerUtil.e("dev", "菜单" + menuId + "更新失败");
        JSONObject jsonObject = new JSONObject();
        try {
            // data is the caller's object and is changed in place. State 0 marks failure, where
            // MenuSingleUpdateSuccessListener writes 1.
            data.put("state", 0);
            jsonObject.put("data", data);
        } catch (JSONException jsonexception) {
        }
        // The task is answered through success() here too, so the caller can tell failure only
        // from the state value.
        task.success(jsonObject);
        // The entry is looked up by the taskId passed in at construction, not by task.getTaskId().
        Parameters.taskMap.remove(taskId);
    }
}
