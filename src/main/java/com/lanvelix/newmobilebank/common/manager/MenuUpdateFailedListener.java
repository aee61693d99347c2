/*
 * Failure callback for menus downloaded as a batch through a thread pool. A failure stops the pool
 * and, if the task is still registered, sends it state 0 inside a "data" wrapper and unregisters
 * it.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;

class MenuUpdateFailedListener implements MenuDownloadTask.onFailedListener {

    final ActivityServlet outer;
    private final Element menuElement;
    private final ThreadManager.ThreadPoolProxy pool;
    private final String taskId;
    private final JSONObject data;
    private final AbstractTask task;

    MenuUpdateFailedListener(ActivityServlet activityServlet, Element menuElement, ThreadManager.ThreadPoolProxy pool, String taskId, JSONObject data, AbstractTask task) {
        outer = activityServlet;
        this.menuElement = menuElement;
        this.pool = pool;
        this.taskId = taskId;
        this.data = data;
        this.task = task;
    }

    public void onDownloadFailed() {
        // The id comes from the element's "id" attribute; an element without that attribute logs
        // null.
        LoggerUtil.e("dev", "菜单" + menuElement.attributeValue("id") + "更新失败");
        // With a null pool nothing is stopped and the task gets no reply from this listener.
        if (pool != null) {
            pool.stop();
            // Because the entry is removed after replying, only the first failure in a batch
            // answers the task; later failures just call stop() again.
            if (Parameters.taskMap.containsKey(taskId)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    data.put("state", 0);
                    jsonObject.put("data", data);
                } catch (JSONException jsonexception) {
                }
                task.success(jsonObject);
                Parameters.taskMap.remove(taskId);
            }
        }
    }
}
