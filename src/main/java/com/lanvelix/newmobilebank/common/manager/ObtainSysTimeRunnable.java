/*
 * Sends one transaction whose trade code and reply message codes are given by the caller, and
 * passes the reply's SYSTIME value to the Handler. Because tradeCode, msgOk and msgError are
 * constructor arguments, the same runnable can serve other trades whose reply carries SYSTIME. The
 * request always goes through FrameworkManager.request, with no isSitTest branch. Success posts
 * msgOk with the SYSTIME string as obj. A failed reply or an exception posts msgError with the
 * ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Description :取服务器系统时间
 */
class ObtainSysTimeRunnable implements Runnable
{
	private final Handler defaultHandler;

	private final Map maps;
	
	private final String tradeCode;
	
	/**
	 * The what values for success and failure are chosen by the caller. They must differ for the
	 * receiving Handler to tell the two outcomes apart.
	 */
	private final int msgOk;
	
	private final int msgError;
	
	ObtainSysTimeRunnable(final Map maps, String tradeCode, final Handler defaultHandler, int msgOk, int msgError)
	{
		this.maps = maps;
		this.tradeCode = tradeCode;
		this.defaultHandler = defaultHandler;
		this.msgOk = msgOk;
		this.msgError = msgError;
	}

	@Override
	public void run()
	{
		ResponseInfo response = new ResponseInfo();
		try
		{
			// 交易请求参数
			JSONObject request = ServiceRequestManager
					.getRequestData(maps);

			// The request is concatenated directly, so it is logged in JSONObject's compact form,
			// not the indented toString(4) form used by the sibling runnables.
			LoggerUtil.debug("LoginRequestUtil", " obtainCurrentSysTimeRequest  Request ---> " + request);

			// 发送交易 获取当前系统时间
			JSONObject result = FrameworkManager.request(request, tradeCode);

			if (null != result)
			{
				LoggerUtil.debug("LoginRequestUtil",
						"obtainCurrentSysTimeRequest   response ---> " + result);

			}

			// 获取返回码和返回信息
			response = FrameworkManager.getResponseInfo(result);

			if (response.isSuccsess())
			{
				
				// Passed on as the string getjsonObj returns, with no parsing into a date or time
				// type.
				String time = Util.getjsonObj(result, "SYSTIME");
				this.defaultHandler.obtainMessage(msgOk,time).sendToTarget();
				return;
			}else{
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}

		}
		catch (Exception e)
		{
			LoggerUtil.debug("异常处理     " + e);
		}
		this.defaultHandler.obtainMessage(msgError, response)
				.sendToTarget();
	}

}
