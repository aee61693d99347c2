/*
 * Opens HtmlBottomMenuActivity with the menu list and temporary task id taken from the
 * ResponseBundle singleton, starting it through the application context.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.ApplicationExtension;

/**
 * 侧拉菜单点击事件
 *
 */
class BottomMenuClickListener implements View.OnClickListener {

    private final CBWebviewActivity activity;

    BottomMenuClickListener(CBWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	Intent intent = new Intent();
	Bundle bundle = new Bundle();
	// The list sits in a nested Bundle under "bundle", so the receiver reads that bundle first,
	// then "menuList".
	bundle.putSerializable("menuList", ResponseBundle.getInstance().getMenuList());
	intent.putExtra("bundle", bundle);
	intent.putExtra("taskId", ResponseBundle.getInstance().getTempTaskId());
	// Required because the application context is not an activity.
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.setClass(ApplicationExtension.getInstance(), HtmlBottomMenuActivity.class);
	ApplicationExtension.getInstance().startActivity(intent);
    }

}
