/*
 * Fetches the province list with request code "PESMPROQ" and reports the result to the activity's
 * defaultHandler. On RETCODE "AAAAAAA" it parses resultList into the static
 * BankCardActivity.provinces and sends what 1. On any other code it sends what 4 with the server's
 * RETMSG. A null response returns without sending anything.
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
 * 查询省份列表
 */
class BankCardListTask implements Runnable{
	
	final BankCardActivity activity;
	
	BankCardListTask(BankCardActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			JSONObject headJson = new JSONObject();
			JSONObject resultJson = FrameworkManager.request(headJson, "PESMPROQ");
			if(resultJson == null ){
				return;
			}
			// Only "AAAAAAA" counts as success; getString throws if RETCODE is missing, and that
			// lands in the catch below.
			if(resultJson.getString("RETCODE").equals("AAAAAAA")){
				String list = resultJson.getString("resultList");
				Gson gson = new Gson();
				Type type = new BankCardListTypeToken(this).getType();
				// provinces is static, so this assignment is seen by every BankCardActivity
				// instance, not only the one passed in.
				BankCardActivity.provinces = gson.fromJson(list, type);
				LoggerUtil.debug(activity.logTag, "++++++" + BankCardActivity.provinces.toString());
				activity.defaultHandler.sendEmptyMessage(1);
			}else{
				String errormsg = resultJson.getString("RETMSG");
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = errormsg;
				activity.defaultHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any exception, such as a missing resultList, sends what 4 so the progress dialog is
			// hidden.
			LoggerUtil.exception(e);
			Message msg = Message.obtain();
			msg.what = 4;
			activity.defaultHandler.sendMessage(msg);
		}
	}
}
