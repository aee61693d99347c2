/*
 * Queries trade PEMBLMQY without caller parameters and stores four limit amounts from the reply in
 * the shared Parameters.temporaryUserInfo. The Handler only learns whether it worked. Success
 * posts TEM_USER_TRANS_LIMITS_OK with no payload, so receivers read the amounts from
 * Parameters.temporaryUserInfo. Failure posts TEM_USER_TRANS_LIMITS_ERROR with the ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import org.json.JSONObject;

/**
 * 临时额度
 */
class QueryTemporaryUserInfoRunnable implements Runnable
{
	private final Handler defaultHandler;

	QueryTemporaryUserInfoRunnable(final Handler defaultHandler)
	{
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void run()
	{
		ResponseInfo response = new ResponseInfo();

		try
		{
			// 拼装查询用户额度的交易
			JSONObject request = ServiceRequestManager.getRequestData(null);
			JSONObject result = FrameworkManager.request(request,
					"PEMBLMQY");

			// 获取返回信息
			response = FrameworkManager.getResponseInfo(result);
			if (response.isSuccsess())
			{
				// All four values are stored as the strings getjsonObj returns and are written
				// before the OK message is posted. A receiver handling that message therefore
				// finds them in place.
				Parameters.temporaryUserInfo.setSingleamt(Util.getjsonObj(result, "SINGLEAMT"));
				Parameters.temporaryUserInfo.setDatelmtamt(Util.getjsonObj(result, "DATELMTAMT"));
				Parameters.temporaryUserInfo.setDatetotal(Util.getjsonObj(result, "DATETOTAL"));
				Parameters.temporaryUserInfo.setDatebanlance(Util.getjsonObj(result, "DATEBANLANCE"));

				this.defaultHandler.obtainMessage(
						ServiceRequestManager.TEM_USER_TRANS_LIMITS_OK).sendToTarget();
				return;
			}
			else
			{
				// On a failed reply the stored amounts are left as they were, and only the error
				// text is set for the message below.
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}

		}
		catch (Exception e)
		{
			LoggerUtil.debug("异常处理     " + e);
		}
		this.defaultHandler.obtainMessage(
				ServiceRequestManager.TEM_USER_TRANS_LIMITS_ERROR, response)
				.sendToTarget();

	}
}
