/*
 * Success callback for one menu in a package update. Each success clears that menu's need-update
 * mark. Only when Util.checkBalPackSignUpdate for "100406" returns an empty result does it write
 * the menu XML, answer the task with state 1 and unregister it.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.content.Context;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.MenuDownloadTask;

import org.dom4j.Element;
import org.json.JSONException;
import org.json.JSONObject;

class MenuUpdateSuccessListener implements MenuDownloadTask.onSuccessListener {

    final ActivityServlet outer;
    private final Element menuElement;
    private final Context context;
    private final Element balPackElement;
    private final JSONObject data;
    private final AbstractTask task;
    private final String taskId;

    MenuUpdateSuccessListener(ActivityServlet activityServlet, Element menuElement, Context context, Element balPackElement, JSONObject data, AbstractTask task, String taskId) {
        outer = activityServlet;
        this.menuElement = menuElement;
        this.context = context;
        this.balPackElement = balPackElement;
        this.data = data;
        this.task = task;
        this.taskId = taskId;
    }

    public void onDownloadSuccess() {
        // The log reads the element's "id" attribute, which is null if the element has none.
        LoggerUtil.e("dev", "菜单" + menuElement.attributeValue("id") + "更新成功");
        // Clearing the mark first lets the check below count this menu as done; otherwise the last
        // success in the package could never see an empty result.
        Util.removeMenuNeedUpdateStatus(menuElement);
        // Only finish once no further menus in the package still need an update
        if (Util.checkBalPackSignUpdate(context, "100406", balPackElement).isEmpty()) {
            // The menu XML is written once, when the whole package is finished, not after every
            // single menu.
            CyberMainMenuUtil.writeMenuXml();
            JSONObject jsonObject = new JSONObject();
            try {
                // Same reply shape as the single-menu listener: state 1 is written into the
                // caller's data object and wrapped under "data".
                data.put("state", 1);
                jsonObject.put("data", data);
            } catch (JSONException jsonexception) {
            }
            task.success(jsonObject);
            Parameters.taskMap.remove(taskId);
        }
    }
}
