/*
 * Sends a caller-built JSON request as trade MBTDMAKE through FrameworkManager.requestBL and
 * reports the result through the Handler. The body is passed in ready-made, so, unlike the
 * map-based runnables, no getRequestData step occurs. On success the reply's DATA field is parsed
 * into a new JSONObject and posted with GENERATE_RW_CODE_OK. Otherwise GENERATE_RW_CODE_ERROR is
 * posted with the ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.json.JSONObject;

class GenerateRwCodeRunnable implements Runnable
{
	private final Handler defaultHandler;

	private final JSONObject requestData;

	GenerateRwCodeRunnable(final JSONObject requestData, final Handler defaultHandler)
	{
		this.requestData = requestData;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void run()
	{
		ResponseInfo response = new ResponseInfo();
		try
		{
			LoggerUtil.debug("LoginRequestUtil","generateRWCode  request ---> "
					+ requestData.toString(4));

			// 发送交易
			JSONObject result = FrameworkManager.requestBL(
					requestData, "MBTDMAKE");

			if (null != result)
			{
				LoggerUtil.debug("LoginRequestUtil","generateRWCode  response ---> "
						+ result.toString(4));
			}
			
			// 获取返回码和返回信息
			response = FrameworkManager.getResponseInfo(result);
			if (response.isSuccsess())
			{
				// The DATA value is parsed as a JSON object string. If it cannot be parsed, the
				// exception is caught below and the error message is posted instead of the OK one.
				JSONObject resultBody = new JSONObject(Util.getjsonObj(result, "DATA"));
			    this.defaultHandler.obtainMessage(ServiceRequestManager.GENERATE_RW_CODE_OK, resultBody)
					            .sendToTarget();
				return;     
			}else{
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}
		}
		catch (Exception e)
		{
			LoggerUtil.debug("异常处理     " + e);
		}
			// Reached after a failed reply or any exception. The response is still the empty one
			// if the failure came before getResponseInfo.
			this.defaultHandler
					.obtainMessage(ServiceRequestManager.GENERATE_RW_CODE_ERROR, response)
					.sendToTarget();
	}

}
