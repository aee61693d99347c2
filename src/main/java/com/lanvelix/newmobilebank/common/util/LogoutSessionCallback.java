/*
 * Session callback that tears down logged-in state when the framework reports a session event,
 * then hands control to a LoginoutListener. Both branches reset Parameters.userInfo and
 * tonextIntent and hide the progress dialog. The shared tail then drops domestic and overseas
 * shortcut transfer data, refreshes the left menu and relabels the main header. Finally it
 * notifies the listener and unregisters this callback.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.Activity;

import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.mobilebank.activity.login.OverseaShoutCutTransferUtil;
import com.lanvelix.mobilebank.activity.login.ShortCutTransferUtil;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.bean.UserInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.callback.LoginoutListener;
import com.lanvelix.newmobilebank.ui.MainActivity;

class LogoutSessionCallback implements FrameworkCallback.SessionCallback {

	private final LoginoutListener listener;
	private final Activity context;
	private final boolean isFinCurAct;
	private final Class clazz;

	LogoutSessionCallback(LoginoutListener listener, Activity context, boolean isFinCurAct, Class clazz) {
		this.listener = listener;
		this.context = context;
		this.isFinCurAct = isFinCurAct;
		this.clazz = clazz;
	}

	@Override
	public void onSessionEvent(int event, Object obj) {
		// 3012: 退出登录成功
		if (event == 3012) {
			LoggerUtil.debug("------------CBMessageCenter.EVENT_LOGOUTSUCCESS-------", "3012");
			//清空缓存
			Parameters.userInfo = new UserInfo();
			Parameters.tonextIntent = null;
			ProgressDialogCreater.hideProgressDialog();

		} else {
			LoggerUtil.debug("------------CBMessageCenter.EVENT_LOGOUTSUCCESS-------", "3013");
			//清空缓存
			Parameters.userInfo = new UserInfo();
			Parameters.tonextIntent = null;
			SessionManager.clearSession();
			ProgressDialogCreater.hideProgressDialog();
		}
		ShortCutTransferUtil.getInstance().removeTransferData();
		OverseaShoutCutTransferUtil.getInstance().removeTransferData();
		if (Parameters.leftMenu_MainActivity != null) {
			Parameters.leftMenu_MainActivity.refreshMenu();
		}
		MainActivity mMainActivity = ResponseBundle.getInstance().getMainActivity();
		if (mMainActivity != null) {
			mMainActivity.setHeaderText("登录");
		}
		//退出账号成功后
		if (listener != null)
			listener.onLoginoutListener(context, true, isFinCurAct, clazz);
		// Unregistering comes last, so a later session event does not repeat this cleanup through
		// the same instance.
		FrameworkManager2.removeCallback(this);
	}
}
