/*
 * Runnable that picks the bank and city to query, requests their branches as PEMBZFHQ and hands
 * the result to the activity. The codes come from the activity's json string when it was opened
 * from HTML, from the private "config" preferences when pagee is null, and otherwise stay as
 * already set. A parsed list goes to activity.branchList with message 3; a non-matching RETCODE
 * sends message 4 with RETMSG.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

class BankCardBranchLoadTask implements Runnable{
	final BankCardActivity activity;
	
	BankCardBranchLoadTask(BankCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(activity.json) && activity.fromHtml) {
			try {
				// A missing key makes getString throw, which is only logged: JSON with BANKCODE
				// but no CITYCODE sets bankCode and leaves cityCode as it was.
				JSONObject obj = new JSONObject(activity.json);
				if (obj != null) {
					activity.bankCode = obj.getString("BANKCODE");
					activity.cityCode = obj.getString("CITYCODE");
				}
			} catch (Exception e) {
				LoggerUtil.exception(e);
			}
		} else if (activity.pagee==null) {
			SharedPreferences sp=activity.getSharedPreferences("config", Context.MODE_PRIVATE);
			LoggerUtil.debug("pagee:sp.getSt", activity.bankCode);
			// Missing preference keys give empty strings, which later skip the request.
			activity.bankCode =sp.getString("BANKCODE", "");
			LoggerUtil.debug("pagee:sp.getSt", activity.bankCode);
			activity.cityCode=sp.getString("CITYCODE", "");
		} 
		
		try {
			LoggerUtil.debug("BANKCODE=","aaa"+activity.bankCode+"bbb");
			
			if (!TextUtils.isEmpty(activity.bankCode)) {
				// Spaces are removed, so a bank code of "01 02" is sent as "0102".
				activity.bankCode = activity.bankCode.replace(" ", "");
			}

			// Both codes are required; if either is empty no request is made and only the progress
			// dialog is hidden.
			if (!TextUtils.isEmpty(activity.bankCode) && !TextUtils.isEmpty(activity.cityCode) ) {
				JSONObject obj = new JSONObject()
						.put("BANKCODE", activity.bankCode)
						.put("CITYCODE", activity.cityCode);
				LoggerUtil.debug("pagee:reqjsonobj", obj.toString());
				obj = FrameworkManager.request(obj, "PEMBZFHQ");
				// A null response sends no message and leaves the progress dialog showing.
				if (obj != null) {
					if (obj.getString("RETCODE").equals(
							"AAAAAAA")) {
						String jsonStr = obj.getString("resultList");
						Gson gson = new Gson();
						Type type = new BankCardBranchListTypeToken(this)
								.getType();
						activity.branchList = gson.fromJson(jsonStr, type);

						activity.defaultHandler.sendEmptyMessage(3);
					} else {
						String msg = obj.getString("RETMSG");
						Message mg = Message.obtain();
						mg.what = 4;
						mg.obj = msg;
						activity.defaultHandler.sendMessage(mg);
					}
				}
			} else {
				ProgressDialogCreater.hideProgressDialog();
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
			// Any failure in the request or parsing ends with the progress dialog hidden and no
			// message sent.
			ProgressDialogCreater.hideProgressDialog();
		}	
	}
}
