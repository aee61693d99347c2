/*
 * Sends trade PEMBACUP built from the caller's map and reports the outcome through the Handler.
 * The transport is loginRequest when ServiceRequestManager.isSitTest is set and request otherwise.
 * Success posts the empty LOGIN_ATTACK_SET_PWD_A_OK message. A failed reply or any exception posts
 * LOGIN_ATTACK_SET_PWD_A_ERROR with the ResponseInfo. That ResponseInfo stays freshly constructed
 * if the failure came before the reply was parsed.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import java.util.Map;

import org.json.JSONObject;

class SetAttackSetPwdARunnable implements Runnable
{
	private final Handler defaultHandler;

	private final Map maps;

	SetAttackSetPwdARunnable(final Map maps, final Handler defaultHandler)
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

			// toString(4) can throw JSONException, and a null request would throw
			// NullPointerException. Both are caught below and end in the error message.
			LoggerUtil.debug("LoginRequestUtil","setAttackSetPwdARequest  request ---> "
					+ request.toString(4));

			// 发送交易
			JSONObject result = null;
			
			if(ServiceRequestManager.isSitTest){
				result = FrameworkManager.loginRequest(request,
						"PEMBACUP");
			}else{
				result = FrameworkManager.request(request,
						"PEMBACUP");
			}
			
			if (null != result)
			{
				LoggerUtil.debug("LoginRequestUtil","setAttackSetPwdARequest  response ---> " + result.toString(4));

			}
			
			// 获取返回码和返回信息
			response = FrameworkManager.getResponseInfo(result);
			if (response.isSuccsess())
			{
				this.defaultHandler
						.sendEmptyMessage(ServiceRequestManager.LOGIN_ATTACK_SET_PWD_A_OK);
				// Returning skips the shared error path at the end of run, so exactly one of the
				// two codes reaches the Handler for a normal reply.
				return;
			}else{
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}

		}
		catch (Exception e)
		{
			LoggerUtil.debug("异常处理     " + e);
		}
		this.defaultHandler
				.obtainMessage(ServiceRequestManager.LOGIN_ATTACK_SET_PWD_A_ERROR, response)
				.sendToTarget();

	}

}
