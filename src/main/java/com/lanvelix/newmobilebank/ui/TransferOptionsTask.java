/*
 * Loads transfer query options with request code "PEMBCBCQ". On success it parses protocolSTTList,
 * accountTypeList and queryTypeList into the activity's three lists of string maps and sends 1. A
 * failure code sends 0 with RETMSG, and any exception sends 0 with a fixed text. A null response
 * sends nothing.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

class TransferOptionsTask implements Runnable{
	
	final BankTransferResultActivity activity;
	
	TransferOptionsTask(BankTransferResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		JSONObject headJson;
		try {
			headJson = new JSONObject();
			JSONObject resultJson = FrameworkManager.request(headJson, "PEMBCBCQ");
			if(resultJson == null)
			{
				return;
			}
			if (resultJson.getString("RETCODE")
					.equals("AAAAAAA")) 
			{
				String protocolSTTList = resultJson.getString("protocolSTTList");
				// All three strings are read before any field is set, so a missing list throws
				// before the activity's lists change.
				String accoutTypeList = resultJson.getString("accountTypeList");
				String queryTypeList = resultJson.getString("queryTypeList");
				Gson gson = new Gson();
				// One type token serves all three lists because they share the List<Map<String,
				// String>> shape.
				Type type = new TransferOptionsTypeToken(this).getType();
				activity.protocolItems = gson.fromJson(protocolSTTList, type);
				activity.accountTypeItems = gson.fromJson(accoutTypeList, type);
				activity.queryTypeItems = gson.fromJson(queryTypeList, type);
				
				// The check is true only when queryTypeList is a substring of
				// this literal, for example the full four-empty-object list. "[{},{}]" is not a
				// substring, so that list is kept.
				if("[{},{},{},{}]".contains(queryTypeList))
				{
					activity.queryTypeItems.clear();
				}
				activity.defaultHandler.sendEmptyMessage(1);
			} 
			else
			{
				String errormsg = resultJson.getString("RETMSG");
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = errormsg;
				activity.defaultHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
			activity.defaultHandler.obtainMessage(0, "查询失败").sendToTarget();
		}
	}
}
