package com.lanvelix.newmobilebank.ui.view;

import android.os.Handler;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.Util;

import java.util.Map;

import org.json.JSONObject;

class QueryRecordTask implements Runnable {

	private final Handler handler;
	private final Map requestParams;

	QueryRecordTask(Map requestParams, Handler handler) {
		this.requestParams = requestParams;
		this.handler = handler;
	}

	@Override
	public void run() {
		ResponseInfo ri = new ResponseInfo();
		try {
			JSONObject request = ServiceRequestManager.getRequestData(requestParams);
			LoggerUtil.debug(CalendarMonthView.TAG2, "queryRecordRequest  request ---> " + request);
			JSONObject response = FrameworkManager.loginRequest(request,
					"PEMBNRED");
			LoggerUtil.debug(CalendarMonthView.TAG2, "queryRecordRequest  response ---> " + response);
			ri = FrameworkManager.getResponseInfo(response);
			if (ri.isSuccsess()) {
				String msgCount = Util.getjsonObj(response, "NOTREADCOUNT");// 未读信息数
				Parameters.userInfo.setNotreadCount(msgCount);
				handler.obtainMessage(19)
						.sendToTarget();
				return;
			} else {
				ri.setRetMsg(ResponseMsgParseUtil.getErrMsg(response));
			}
		} catch (Exception e) {
			LoggerUtil.debug("异常处理     " + e);
		}
		handler.obtainMessage(29, ri).sendToTarget();
	}

}
