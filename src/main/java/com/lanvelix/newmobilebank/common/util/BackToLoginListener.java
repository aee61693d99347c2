/*
 * Returns the user to the login screen after logout. It clears the activity container and closes
 * web view activities. It finishes the calling activity when isFinCurAct is set and that activity
 * is not already finishing, then starts LoginActivity.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.Activity;

import com.lanvelix.mobilebank.activity.login.LoginActivity;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.callback.LoginoutListener;
import com.lanvelix.newmobilebank.ui.BaseActivity;

class BackToLoginListener implements LoginoutListener {

	@Override
	public void onLoginoutListener(Activity context, boolean isUpdateAccountManager, boolean isFinCurAct, Class clazz) {
		//退出账号成功后
		Util.clearActivityContainer(Parameters.ActivityContainer);
		BaseActivity.finishWebviewActivity();
		if(isFinCurAct) {
			if ((!context.isFinishing()))
				context.finish();
		}
		Util.dispatcherActivity(context, LoginActivity.class);
	}
}
