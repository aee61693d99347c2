/*
 * Success callback for a single menu download. It clears the menu's need-update mark and rewrites
 * the menu XML. It then sends the waiting task {"data": data} with data.state set to 1 and removes
 * the task from Parameters.taskMap.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;

class MenuSingleUpdateSuccessListener implements MenuDownloadTask.onSuccessListener {

    final ActivityServlet outer;
    private final String menuId;
    private final Element menuElement;
    private final JSONObject data;
    private final AbstractTask task;
    private final String taskId;

    MenuSingleUpdateSuccessListener(ActivityServlet activityServlet, String menuId, Element menuElement, JSONObject data, AbstractTask task, String taskId) {
        outer = activityServlet;
        this.menuId = menuId;
        this.menuElement = menuElement;
        this.data = data;
        this.task = task;
        this.taskId = taskId;
    }

    public void onDownloadSuccess() {
        LoggerUtil.e("dev", "菜单" + menuId + "更新成功");
        // The mark is cleared before writeMenuXml, so the change is already on the element when
        // the menu XML is written.
        Util.removeMenuNeedUpdateStatus(menuElement);
        CyberMainMenuUtil.writeMenuXml();
        JSONObject jsonObject = new JSONObject();
        try {
            // state is written into the caller's data object, so anyone holding that object sees 1
            // as well. The failure path writes 0 instead.
            data.put("state", 1);
            jsonObject.put("data", data);
        } catch (JSONException jsonexception) {
        }
        // Reply and unregister happen in the same order as in the failure listener: the task is
        // answered first, then its entry is removed by taskId.
        task.success(jsonObject);
        Parameters.taskMap.remove(taskId);
    }
}
