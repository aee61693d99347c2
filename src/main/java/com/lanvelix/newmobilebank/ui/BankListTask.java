/*
 * Fetches the bank list, using the activity's act as the request code. On success it parses
 * resultList into activity.bankList as Bank objects and sends what 0 to defaultHandler. A failure
 * code or an exception sends what 4 with the error text. A null response sends nothing.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询银行列表
 */
class BankListTask implements Runnable{
	
	final BankCardActivity activity;

	BankListTask(BankCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONObject headJson = new JSONObject();
		JSONObject resultJson;
		resultJson = FrameworkManager.request(headJson, activity.act);
		if(resultJson != null ){
			try{
				if(resultJson.getString("RETCODE").equals("AAAAAAA")){
					String list = resultJson.getString("resultList");
					Gson gson = new Gson();
					Type type = new BankListTypeToken(this).getType();
					activity.bankList = gson.fromJson(list, type);
					activity.defaultHandler.sendEmptyMessage(0);
				}else{
					String errormsg = resultJson.getString("RETMSG");
					Message msg = Message.obtain();
					msg.what = 4;
					msg.obj = errormsg;
					activity.defaultHandler.sendMessage(msg);
				}
			}catch (Exception e) {
				LoggerUtil.exception(e);
				Message msg = Message.obtain();
				msg.what = 4;
				// optString does not throw when RETMSG is missing, so an error message still
				// reaches the handler after a parse failure.
				msg.obj = resultJson.optString("RETMSG");
				activity.defaultHandler.sendMessage(msg);
			}
		}
	}
}
