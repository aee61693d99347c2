/*
 * Reports the header title to the pending task: if Parameters.taskMap has a callback for the
 * temporary task id, it receives a data object built from the title text held in ResponseBundle,
 * and the entry is then removed.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头部title点击
 *
 */
class ShowTextTaskClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    ShowTextTaskClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if(Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()) != null)
	{
	    Map<String, String> myBundle = new HashMap<String, String>();
	    // The title is read at click time from ResponseBundle.getShowText, so it is whatever text
	    // was stored there last.
	    myBundle.put("title", ResponseBundle.getInstance().getShowText());
	    JSONObject requestParameters;
	    try {
	        requestParameters = ServiceRequestManager.getRequestData(myBundle);
	        JSONObject requestData = new JSONObject();
	        requestData.put("data", requestParameters);
	        Parameters.taskMap.get(ResponseBundle.getInstance().getTempTaskId()).success(requestData);
	        // A JSON error skips this remove.
	        Parameters.taskMap.remove(ResponseBundle.getInstance().getTempTaskId());
	    } catch (JSONException e) {
		
	    }
	}
    }

}
