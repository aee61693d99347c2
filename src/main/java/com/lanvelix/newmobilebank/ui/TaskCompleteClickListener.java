/*
 * Finishes the task tied to the current temporary task id on click. It looks up the stored
 * callback in Parameters.taskMap, sends it the type "0" request data nested under "data", and then
 * drops the entry.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TaskCompleteClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;
    TaskCompleteClickListener(CBWebviewActivity cbWebviewActivity)
    {
        this.activity = cbWebviewActivity;
    }
    @Override
    public void onClick(View v)
    {
        // A missing callback for the id leaves the click without effect.
        if (null != Parameters.taskMap
                .get(ResponseBundle.getInstance().getTempTaskId()))
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "0");
            JSONObject obj;
            try
            {
                obj = ServiceRequestManager.getRequestData(map);
                JSONObject resultJson = new JSONObject();
                resultJson.put("data", obj);

                Parameters.taskMap.get(ResponseBundle.getInstance()
                        .getTempTaskId()).success(resultJson);
                // Dropping the entry after success stops a second click from answering the same
                // callback again.
                Parameters.taskMap.remove(ResponseBundle.getInstance()
                        .getTempTaskId());
            }
            catch (JSONException e)
            {
                // After a JSON error the entry remains in taskMap.
                LoggerUtil.exception(e);
            }
        }
        
    }
}
