/*
 * Returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
 * MainActivity in the task, and this helper screen then finishes itself.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.view.View;

/**
 * 文件名称 : ReturnToMainClickListener.java<br>
 * 模块描述 : 点击回到主页的按钮事件处理器<br>
 * 
 */
class ReturnToMainClickListener implements View.OnClickListener {
	final ServiceHelperActivity activity;
	
	ReturnToMainClickListener(ServiceHelperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
