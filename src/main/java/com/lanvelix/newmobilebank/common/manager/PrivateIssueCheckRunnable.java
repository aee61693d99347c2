/*
 * Sends trade PEMBPQCH built from the caller's map. On success it both hands the reply's answer
 * state to the Handler and stores the failure count in the shared Parameters.userInfo. The
 * transport is loginRequest when ServiceRequestManager.isSitTest is set and request otherwise. The
 * success message PRIVATE_ISSUE_CHECK_BIND_DEVICE_OK carries an
 * AnswerProblemWithIssueActivity.PrivateIssueBean. A failed reply or an exception posts
 * PRIVATE_ISSUE_CHECK_BIND_DEVICE_ERROR with the ResponseInfo.
 */
package com.lanvelix.newmobilebank.common.manager;

import android.os.Handler;

import com.lanvelix.mobilebank.activity.login.AnswerProblemWithIssueActivity;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 
 * @Description : 个人用户隐私问题
 */
class PrivateIssueCheckRunnable implements Runnable
{

    private final Handler   defaultHandler;

    private final Map       maps;

    PrivateIssueCheckRunnable(final Map maps, final Handler defaultHandler)
    {
        this.maps = maps;
        this.defaultHandler = defaultHandler;
    }

    public void run()
    {
    	ResponseInfo response = new ResponseInfo();
		try
		{
			JSONObject request = ServiceRequestManager.getRequestData(this.maps);
			LoggerUtil.debug("fyg", "privateIssueCheckRequest  request   --> "
					+ request.toString(4));

			// 发送交易
			JSONObject result = null;
			if(ServiceRequestManager.isSitTest){
				result = FrameworkManager.loginRequest(request, "PEMBPQCH");
			}else{
				result = FrameworkManager.request(request, "PEMBPQCH");
			}
			
			if (null != result)
			{
				LoggerUtil.debug("fyg", "privateIssueCheckRequest  response --> " + result.toString(4));
			}
			
			// 获取返回码和返回信息
			response = FrameworkManager.getResponseInfo(result);
			if (response.isSuccsess())
			{
				    AnswerProblemWithIssueActivity.PrivateIssueBean bean = new AnswerProblemWithIssueActivity.PrivateIssueBean();
				     // TODAYFAILANSWERNO must be a decimal integer string. Otherwise
				     // Integer.parseInt throws NumberFormatException, which is caught below and
				     // turns a successful reply into the error message with nothing stored.
				     bean.setTodayFailAnswerNo(Integer.parseInt(Util
							.getjsonObj(result, "TODAYFAILANSWERNO")));		
					// The same field is parsed again for the shared user info, so both copies hold
					// the same count. It is written before the message is posted, so the receiver
					// may read it from either place.
					Parameters.userInfo.setPRICRLINF(Integer.parseInt(Util
							.getjsonObj(result, "TODAYFAILANSWERNO")));
				    // ANSWERFLAG is kept as the raw string from the reply.
				    bean.setAnswerFlag(Util.getjsonObj(result, "ANSWERFLAG"));
				    
				    this.defaultHandler.obtainMessage(ServiceRequestManager.PRIVATE_ISSUE_CHECK_BIND_DEVICE_OK, bean)
				    .sendToTarget();
				return;  
			}else{
				response.setRetMsg(ResponseMsgParseUtil.getErrMsg(result));
			}
		}
		catch (Exception e)
		{
			LoggerUtil.debug("   privateIssueCheckRequest  异常处理     " + e);
		}
			this.defaultHandler
				.obtainMessage(ServiceRequestManager.PRIVATE_ISSUE_CHECK_BIND_DEVICE_ERROR, response)
				.sendToTarget();
    }

}
