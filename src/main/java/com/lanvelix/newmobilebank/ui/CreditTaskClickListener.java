/*
 * Answers a pending task when clicked: the callback stored in Parameters.taskMap under
 * ResponseBundle's temporary task id gets success with a data object built from type 0, then the
 * entry is removed. With no entry, the click does nothing.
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

/**
 * 信用卡最后还款日点击事件
 *
 */
class CreditTaskClickListener implements View.OnClickListener
{

    private final CBWebviewActivity activity;

    CreditTaskClickListener(CBWebviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        
        if (Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()) != null)
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "0");
            JSONObject requestParameters;
            try
            {
                requestParameters = ServiceRequestManager.getRequestData(params);
                JSONObject requestData = new JSONObject();
                // Payload shape: {"data": result of getRequestData for the single pair type =
                // "0"}.
                requestData.put("data", requestParameters);
                Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()).success(requestData);
                Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
            }
            catch (JSONException e)
            {
                // A JSON error skips the remove, so the entry stays in the map for a later click.
                LoggerUtil.exception(e);
            }
        }
    }

}
