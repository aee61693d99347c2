/*
 * Response callback that turns the response map into JSON through
 * ServiceRequestManager.getRequestData and passes it to the task wrapped as {"data": ...}.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.callback.ResponseListener;

import java.util.Map;

import org.json.JSONObject;

class RequestResponseListener implements ResponseListener {

    final ActivityServlet outer;
    private final AbstractTask task;

    RequestResponseListener(ActivityServlet activityServlet, AbstractTask task) {
        outer = activityServlet;
        this.task = task;
    }

    public void onResponse(Map<String, String> map) {
        try {
            JSONObject data = ServiceRequestManager.getRequestData(map);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", data);
            task.success(jsonObject);
        } catch (Exception e) {
            LoggerUtil.debug("异常处理     " + e);
        }
    }
}
