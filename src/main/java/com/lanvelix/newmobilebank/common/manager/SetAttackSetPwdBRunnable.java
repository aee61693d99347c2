/*
 * Sends trade PEMBBCUP built from the caller's map and reports the outcome through the Handler. It
 * is the B counterpart of the PEMBACUP runnable and follows the same steps with its own trade and
 * message codes. The transport is loginRequest when ServiceRequestManager.isSitTest is set and
 * request otherwise. Success posts the empty LOGIN_ATTACK_SET_PWD_B_OK message. A failed reply or
 * an exception posts LOGIN_ATTACK_SET_PWD_B_ERROR with the ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import java.util.Map;

import org.json.JSONObject;

class SetAttackSetPwdBRunnable implements Runnable
{
	private final Handler defaultHandler;

	private final Map maps;

	SetAttackSetPwdBRunnable(final Map maps, final Handler defaultHandler)
	{
		this.maps = maps;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void run()
	{
		ResponseInfo response = new ResponseInfo();
		try
		{
			JSONObject request = ServiceRequestManager
					.getRequestData(maps);

			// Logging sits inside the try, so a JSONException from toString(4) aborts the send and
			// ends in the error message.
			LoggerUtil.debug("LoginRequestUtil","setAttackSetPwdBRequest  request ---> "
					+ request.toString(4));

			// 发送交易
			JSONObject result = null;
			
			if(ServiceRequestManager.isSitTest){
				result = FrameworkManager.loginRequest(request,
						"PEMBBCUP");
			}else{
				result = FrameworkManager.request(request,
						"PEMBBCUP");
			}
			
			if (null != result)
			{
				LoggerUtil.debug("LoginRequestUtil","setAttackSetPwdBRequest  response ---> " + result.toString(4));

			}
			
			// 获取返回码和返回信息
			response = FrameworkManager.getResponseInfo(result);
			if (response.isSuccsess())
			{
				this.defaultHandler
					.sendEmptyMessage(ServiceRequestManager.LOGIN_ATTACK_SET_PWD_B_OK);
				// Returning skips the shared error path, so the receiver gets only the OK code for
				// a successful reply.
				return;
			}else{
				// The message text comes from the raw reply and travels with the ResponseInfo in
				// the error message below.
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}

		}
		catch (Exception e)
		{
			LoggerUtil.debug("异常处理     " + e);
		}
		this.defaultHandler
				.obtainMessage(ServiceRequestManager.LOGIN_ATTACK_SET_PWD_B_ERROR, response)
				.sendToTarget();

	}

}
