/*
 * Opens HtmlBottomMenuActivity with the shared menu list, as BottomMenuClickListener does, but
 * passes the static CBWebviewActivity.rightTopTask as the task id.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

/**
 * 右侧侧拉菜单点击事件
 *
 */
class BottomMenuRightTaskClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    BottomMenuRightTaskClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

	Intent intent = new Intent();
	Bundle bundle = new Bundle();
	bundle.putSerializable("menuList", ResponseBundle.getInstance().getMenuList());
	intent.putExtra("bundle", bundle);
	// A static field, so the value is whatever was stored there last, shared across activity
	// instances.
	intent.putExtra("taskId", CBWebviewActivity.rightTopTask);
	// Needed because the start goes through the application context.
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.setClass(ApplicationExtension.getInstance(), HtmlBottomMenuActivity.class);
	ApplicationExtension.getInstance().startActivity(intent);
    }

}
