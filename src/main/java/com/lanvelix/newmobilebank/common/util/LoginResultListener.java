package com.lanvelix.newmobilebank.common.util;

/**
 * 
 * @ClassName: LoginResultListener
 * @Description: 登录结果回调接口
 *
 */
public interface LoginResultListener {

	/**
	 * 
	 * @Title: onLoginResult
	 * @Description: 登录结果回调
	 * @param: @param
	 *             success true登录成功 false登录失败
	 */
	void onLoginResult(boolean success);
}
