/*
 * Logs the user out. The local user info, pending post-login intent and session are cleared at
 * once on the calling thread, and only then is the "logout" request sent from a Runnable given to
 * ThreadUtil.run. The result comes back through the handler as WHAT_MSG_LOGOUT_OK, or as
 * WHAT_MSG_LOGOUT_NG with the ResponseInfo in obj.
 */
package com.lanvelix.newmobilebank.common.util;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.UserInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.ui.BaseActivity;

import org.json.JSONObject;

/**
 * @ClassName: LogoutRequestUtil
 * @Description: 一个简单的工具类，做登出请求工作
 * 
 */
public class LogoutRequestUtil {

	public static final int WHAT_MSG_LOGOUT_OK = 5673;
	public static final int WHAT_MSG_LOGOUT_NG = 5674;

	public static void requestLogout(final Handler handler, final boolean showProgressDialog) {

		// 重置用户信息与登录成功后跳转意图状态
		Parameters.userInfo = new UserInfo();
		Parameters.tonextIntent = null;

		// 清除会话
		SessionManager.tryLogout();

		ThreadUtil.run(new Runnable() {
			@Override
			public void run() {
				ResponseInfo responseInfo = new ResponseInfo();
				if (showProgressDialog && handler != null) {
					// WHAT_MSG_SHOW_PROGRESSDIALOG is sent only when showProgressDialog is set,
					// before the request goes out.
					handler.sendEmptyMessage(BaseActivity.WHAT_MSG_SHOW_PROGRESSDIALOG);
				}
				JSONObject params = new JSONObject();
				LoggerUtil.debug("用户登出接口请求" + ":" + params);
				// 发送用户登出请求
				JSONObject jsonObject = FrameworkManager.request(params, "logout");
				LoggerUtil.debug("用户登出接口响应" + ":" + jsonObject);
				responseInfo = FrameworkManager.getResponseInfo(jsonObject);
				// With a null handler the request is still sent, but no message reports its
				// result.
				if (handler != null) {
					if (responseInfo.isSuccsess()) {
						handler.sendEmptyMessage(WHAT_MSG_LOGOUT_OK);
					} else {
						Message message = handler.obtainMessage();
						message.what = WHAT_MSG_LOGOUT_NG;
						message.obj = responseInfo;
						handler.sendMessage(message);
					}
				}
			}
		});
	}
}
