/*
 * Completes the pending task for the current temporary task id when clicked. The callback stored
 * in Parameters.taskMap receives request data built for type "0", wrapped under "data", and is
 * then removed from the map.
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

class TaskCompleteAltClickListener implements View.OnClickListener
{
    /**
     * 外部类对象
     */
    final CBWebviewActivity activity;
    TaskCompleteAltClickListener(CBWebviewActivity cbWebviewActivity)
    {

        this.activity = cbWebviewActivity;
    }

    @Override
    public void onClick(View view)
    {
        // If no callback is stored under the current id, the click does nothing.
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
                // Removing the entry after success means each stored callback is answered at most
                // once this way.
                Parameters.taskMap.remove(ResponseBundle.getInstance()
                        .getTempTaskId());
            }
            catch (JSONException e)
            {
                // On a JSON error the entry is not removed, so it stays in taskMap.
                LoggerUtil.exception(e);
            }
        }
    }
}
