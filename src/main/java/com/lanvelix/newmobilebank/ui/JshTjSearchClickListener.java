/*
 * Opens JshTjSearchActivity only when Parameters.taskMap holds a callback for the temporary task
 * id, passing a DefBean parsed from the activity's detail JSON and that id.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

import com.lanvelix.mobilebank.activity.account.JshTjSearchActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.Parameters;

/**
 * 结售汇点击查询事件 
 *
 */
class JshTjSearchClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    JshTjSearchClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	    String taskId = ResponseBundle.getInstance().getTempTaskId();
	    // The entry is only checked here, not removed, so it stays in the map under the id passed
	    // along.
	    if(Parameters.taskMap.get(taskId)!=null)
	    {
	    	JshTjSearchActivity.DefBean data = new JshTjSearchActivity.DefBean().ObjectFromJSONObject(activity.detailResultJsonStr);
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.putExtra("taskId", taskId);
			intent.setClass(activity, JshTjSearchActivity.class);
			activity.startActivity(intent);
	    }
    }

}
