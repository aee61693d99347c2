/*
 * Sends a caller-built JSON request as trade PEMBENLG through FrameworkManager.requestBL. On
 * success it copies the returned user profile fields into the shared Parameters.userInfo. The
 * Handler receives only a signal. REGISTER_TO_HOME_PAGE_OK has no payload, so receivers read the
 * profile from Parameters.userInfo. REGISTER_TO_HOME_PAGE_ERROR carries the ResponseInfo. The
 * request is sent unchanged, so its body must already be fully assembled by the caller.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;

import org.json.JSONObject;

class RegisterToHomePageRunnable implements Runnable
{
	private final Handler defaultHandler;

	private final JSONObject requestData;

	RegisterToHomePageRunnable(final JSONObject requestData, final Handler defaultHandler)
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
			// 发送交易 获取用户信息
			JSONObject result = FrameworkManager.requestBL(
					requestData, "PEMBENLG");

			if (null != result)
			{
				// 返回内容含有令牌等敏感信息，不写入日志
				LoggerUtil.debug("LoginRequestUtil", "loginTrendsCommandRequest  response ---> received");

			}
			
			// 获取返回码和返回信息
			response = FrameworkManager.getResponseInfo(result);
			if (response.isSuccsess())
			{
				// optString returns an empty string for a missing key. An absent field therefore
				// overwrites any earlier value with an empty string instead of throwing or leaving
				// it unchanged. This differs from the Util.getjsonObj lookups used by the sibling
				// runnables.
				Parameters.userInfo.setSCOPENSTT(result.optString("SCOPENSTT"));
				Parameters.userInfo.setBIRTHDAY(result.optString("BIRTHDAY"));
				Parameters.userInfo.setTDLGNNM(result.optString("TDLGNNM"));
				Parameters.userInfo.setCSTNO(result.optString("CSTNO"));
				Parameters.userInfo.setCSTNAME(result.optString("CSTNAME"));
				Parameters.userInfo.setFSTLGFLAG(result.optString("FSTLGFLAG"));
				// The token from the reply is stored only in the shared user info and is never put
				// into the message.
				Parameters.userInfo.setTOKENID(result.optString("TOKENID"));
				Parameters.userInfo.setCTFTYPE(result.optString("CTFTYPE"));
				Parameters.userInfo.setCHOPNFLG(result.optString("CHOPNFLG"));
				Parameters.userInfo.setTOTALLGNNM(result.optString("TOTALLGNNM"));
				Parameters.userInfo.setSEX(result.optString("SEX"));
				Parameters.userInfo.setOPENLEVEL(result.optString("OPENLEVEL"));
				Parameters.userInfo.setLASTLGNDATE(result.optString("LASTLGNDATE"));
				Parameters.userInfo.setCTFNO(result.optString("CTFNO"));
				Parameters.userInfo.setGUARDMSG(result.optString("GUARDMSG"));
				Parameters.userInfo.setREGISTERCHAL(result.optString("REGISTERCHAL"));
				Parameters.userInfo.setMOBPHNO(result.optString("MOBPHNO"));
				Parameters.userInfo.setLASTLGNTIME(result.optString("LASTLGNTIME"));
				Parameters.userInfo.setUSERID(result.optString("USERID"));
				// Posted only after every field has been written, so a handler reacting to it
				// finds the whole profile in Parameters.userInfo.
				this.defaultHandler
						.sendEmptyMessage(ServiceRequestManager.REGISTER_TO_HOME_PAGE_OK);
				return;  
			}else{
				// On a failed reply no profile field is touched, and only the message text is set
				// before the error is posted.
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}

		}
		catch (Exception e)
		{
			LoggerUtil.debug("LoginRequestUtil", "loginTrendsCommandRequest failed ---> " + e);
		}
		// Any exception reaches here after being logged, and the error message carries the response
		// as far as it got.
		this.defaultHandler
				.obtainMessage(ServiceRequestManager.REGISTER_TO_HOME_PAGE_ERROR, response)
				.sendToTarget();

	}

}
