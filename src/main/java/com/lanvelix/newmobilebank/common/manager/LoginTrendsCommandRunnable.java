/*
 * Sends trade PESMDMCK built from the caller's map and reports the outcome through the Handler.
 * The map's Flag entry chooses the transport: the exact string "unScpecified" selects
 * loginRequest, and any other value or a missing entry selects request. Success posts the empty
 * LOGIN_TRENDS_COMMAND_REQUEST_OK message. A failed reply or an exception posts
 * LOGIN_TRENDS_COMMAND_REQUEST_ERROR with the ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import java.util.Map;

import org.json.JSONObject;

class LoginTrendsCommandRunnable implements Runnable
{
	private final Handler defaultHandler;

	private final Map maps;

	LoginTrendsCommandRunnable(final Map maps, final Handler defaultHandler)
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

			LoggerUtil.debug("LoginRequestUtil", "loginTrendsCommandRequest  request ---> "
					+ request.toString(4));

			// 发送交易 获取返回信息
			JSONObject result;

			// equals is called on the literal, so a null or missing Flag value compares false
			// instead of throwing, and the plain request path is taken.
			if ("unScpecified".equals(maps.get("Flag")))
			{
				result = FrameworkManager.loginRequest(request,
						"PESMDMCK");
			}
			else
			{
				result = FrameworkManager.request(request,
						"PESMDMCK");
			}

			if (null != result)
			{
				LoggerUtil.debug("LoginRequestUtil", "loginTrendsCommandRequest  response ---> " + result.toString(4));

			}
			
			// 获取返回码和返回信息
			response = FrameworkManager.getResponseInfo(result);
			if (response.isSuccsess())
			{
				this.defaultHandler
						.sendEmptyMessage(ServiceRequestManager.LOGIN_TRENDS_COMMAND_REQUEST_OK);
				return;
			}else{
				// Sets the returned message from the raw reply before it is posted with the error
				// code at the end of run.
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}

		}
		catch (Exception e)
		{
			LoggerUtil.debug("异常处理     " + e);
		}
		this.defaultHandler
				.obtainMessage(ServiceRequestManager.LOGIN_TRENDS_COMMAND_REQUEST_ERROR, response)
				.sendToTarget();

	}

}
