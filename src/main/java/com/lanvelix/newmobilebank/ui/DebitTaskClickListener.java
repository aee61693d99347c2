/*
 * Completes the pending task for the temporary task id: if Parameters.taskMap holds a callback for
 * it, that callback receives a data object built from type 0 and the entry is then removed. Clicks
 * with no entry are ignored.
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
 * 借记卡最后还款日点击事件
 *
 */
class DebitTaskClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    DebitTaskClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if(Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()) != null)
	{
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("type", "0");
	    JSONObject requestParameters;
	    try {
	        requestParameters = ServiceRequestManager.getRequestData(params);
	        JSONObject requestData = new JSONObject();
	        // The parameters are wrapped under "data" before being passed to success.
	        requestData.put("data", requestParameters);
	        Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()).success(requestData);
	        // Removal follows success, so a second click finds no entry and does nothing.
	        Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
	    } catch (JSONException e) {
		LoggerUtil.exception(e);
	    }
	}
    }

}
