/*
 * Answers the pending task with a sign result: the callback in Parameters.taskMap for the
 * temporary task id receives data built from the pair result = "签约", and its entry is removed
 * afterwards. No entry means no action.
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
 * 签约点击事件
 *
 */
class SignTaskClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    SignTaskClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if(Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()) != null)
	{
	    try {
	        Map<String, String> myBundle = new HashMap<String, String>();
	        // The result value is this fixed text, so every click sends the same payload.
	        myBundle.put("result", "签约");
	        JSONObject requestParameters = ServiceRequestManager.getRequestData(myBundle);
	        JSONObject requestData = new JSONObject();
	        requestData.put("data", requestParameters);
	        Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()).success(requestData);
	        // Removal runs only after success returns, so a JSON error leaves the entry in place.
	        Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
	    } catch (JSONException e) {
	    	LoggerUtil.exception(e);
	    }
	}
	
    }

}
