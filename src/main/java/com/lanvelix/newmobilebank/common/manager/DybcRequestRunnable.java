/*
 * Runs one PEMBDYBC transaction and reports the outcome through the supplied Handler. run builds
 * the request from the caller's map and sends it. It uses FrameworkManager.loginRequest when
 * ServiceRequestManager.isSitTest is set and FrameworkManager.request otherwise, then turns the
 * reply into a ResponseInfo. Success posts the empty PRIVATE_ISSUE_CODE_CHECK_OK message. A failed
 * reply or any exception posts PRIVATE_ISSUE_CODE_CHECK_ERROR carrying the ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import java.util.Map;

import org.json.JSONObject;

class DybcRequestRunnable implements Runnable
{
	private final Handler defaultHandler;

	private final Map maps;

	DybcRequestRunnable(final Map maps, final Handler defaultHandler)
	{
		this.maps = maps;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void run()
	{
		// Starts out freshly constructed so the error message still carries an object when an
		// exception is thrown before the reply is parsed.
		ResponseInfo response = new ResponseInfo();
		try
		{
			JSONObject request = ServiceRequestManager
					.getRequestData(maps);

			LoggerUtil.debug("LoginRequestUtil","setAttackSetPwdARequest  request ---> "
					+ request.toString(4));

			// 发送交易
			JSONObject result = null;
			
			// The flag is read at send time, so its current value decides the transport for this
			// request.
			if(ServiceRequestManager.isSitTest){
				result = FrameworkManager.loginRequest(request,
						"PEMBDYBC");
			}else{
				result = FrameworkManager.request(request,
						"PEMBDYBC");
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
						.sendEmptyMessage(ServiceRequestManager.PRIVATE_ISSUE_CODE_CHECK_OK);
				// Returning here keeps the shared error message at the end of run from also being
				// posted.
				return;
			}else{
				// The message text comes from the raw reply and is set before the response is
				// posted with the error code below.
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}

		}
		catch (Exception e)
		{
			LoggerUtil.debug("异常处理     " + e);
		}
		this.defaultHandler
				.obtainMessage(ServiceRequestManager.PRIVATE_ISSUE_CODE_CHECK_ERROR, response)
				.sendToTarget();

	}

}
