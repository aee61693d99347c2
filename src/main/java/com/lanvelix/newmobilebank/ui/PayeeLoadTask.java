/*
 * Loads the payee list on a worker thread for SelectPayeeActivity. On the success code, resultList
 * is parsed with Gson and stored in the activity's payees field before message 0 is sent. Any
 * other code sends message 2 with RETMSG. A null response sends nothing. An exception is logged
 * and hides the shared progress dialog instead of messaging the screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 文件名称 : PayeeLoadTask.java<br>
 * 模块描述 : 加载常用收款人列表任务<br>
 * 
 */
class PayeeLoadTask implements Runnable {
	final SelectPayeeActivity activity;
	
	PayeeLoadTask(SelectPayeeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			JSONObject requestBody = new JSONObject();
			requestBody.put("QUERYFLD", "0");
			JSONObject response = FrameworkManager.request(requestBody, "PETRRECQ");
			if (response != null) {
				String retCode = response.getString("RETCODE");
				if (retCode.equals("AAAAAAA")) {
					String resultList = response.getString("resultList");
					Gson gson = new Gson();
					Type responseType = new PayeeListTypeToken3(this).getType();
					// Gson builds an ArrayList when asked for a List type, which is why this cast
					// holds.
					activity.payees = (ArrayList) gson.fromJson(resultList, responseType);
					activity.defaultHandler.sendEmptyMessage(0);
				} else {
					Message msg = Message.obtain();
					msg.obj = response.getString("RETMSG");
					msg.what = 2;
					activity.defaultHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
			ProgressDialogCreater.hideProgressDialog();
		}
	}
}
