/*
 * Runnable that sends the given parameters as a PENFQRQN request and reports the outcome to a
 * Handler. On success it fills the activity's qrBean from the response, then sends message 114 if
 * the activity's confirmed flag is set and 115 if not. On a failed response or an exception it
 * sends message 116 carrying a ResponseInfo.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.Penfqrqn_RW_Code;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

class AuthorityQrCodeRequestTask implements Runnable {
	final AuthorityLoginConfirmActivity activity;
	private final Map params;
	private final Handler handler;
	
	AuthorityQrCodeRequestTask(AuthorityLoginConfirmActivity activity,Map params,Handler handler){
		this.activity = activity;
		this.params = params;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		// Created up front so message 116 always carries a ResponseInfo, even when the request
		// throws before a response is parsed.
		ResponseInfo responseInfo = new ResponseInfo();
		
		try {
			JSONObject requestObject = ServiceRequestManager.getRequestData(params);
			JSONObject responseObject = FrameworkManager.request(requestObject, "PENFQRQN");
			responseInfo = FrameworkManager.getResponseInfo(responseObject);
			if (responseInfo.isSuccsess()) {
				// qrBean is replaced before either message is sent, so the handler sees the new
				// fields.
				activity.qrBean = new Penfqrqn_RW_Code();
				activity.qrBean.setCstno(Util.getjsonObj(responseObject, "CSTNO"));
				activity.qrBean.setQrcode(Util.getjsonObj(responseObject, "QRCODE"));
				activity.qrBean.setQrstatus(Util.getjsonObj(responseObject, "QRSTATUS"));
				activity.qrBean.setRetcode(Util.getjsonObj(responseObject, "RETCODE"));
				
				if(activity.confirmed){
					handler.obtainMessage(114).sendToTarget();
				}else if(!activity.confirmed){
					handler.obtainMessage(115).sendToTarget();
				}
				
				// Returning here skips the 116 message at the end.
				return;
			} else {
				// The server's error text is stored so the 116 message can show it.
				responseInfo.setRetMsg(ResponseMsgParseUtil.getErrMsg(responseObject));
			}
		} catch (Exception e) {
			// Exceptions are only logged; control falls through to send 116 with the default or
			// partly filled ResponseInfo.
			LoggerUtil.debug("异常处理     "+e);
		}
		
		handler.obtainMessage(116, responseInfo).sendToTarget();
	}
}
