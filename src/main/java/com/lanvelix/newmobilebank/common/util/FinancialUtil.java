/*
 * Queries one financial product by code and area on a pooled background thread and posts the
 * outcome to the caller's Handler. Success carries the "resultList" string under
 * GET_SINGLE_FINANCE_SUCCESS; a failure carries RETMSG, or the string of a new ResponseInfo when
 * there is no response or an exception occurs, under GET_FINANCIAL_ERROR.
 */
package com.lanvelix.newmobilebank.common.util;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;

import org.json.JSONObject;

public class FinancialUtil {
	
	public static final int GET_SINGLE_FINANCE_SUCCESS = 1000;
	public static final int GET_FINANCIAL_ERROR= 1100;
	
	private FinancialUtil(){}
	
	public static void getFinanceInfoByPrdcode(final String proCode,final String areaNo,final Handler handler){
		ThreadManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject reqjson = new JSONObject();
					reqjson.put("PRDCODE", proCode)
							.put("AREANO", areaNo);
					JSONObject res = FrameworkManager.request(reqjson,
							"PECPQSTD");
					// Only the return code "AAAAAAA" counts as success.
					if (res != null && res.getString("RETCODE")
							.equals("AAAAAAA")) {
						String resultList = res.getString("resultList");
						Message message = handler.obtainMessage();
						message.obj = resultList;
						message.what = GET_SINGLE_FINANCE_SUCCESS;
						handler.sendMessage(message);
					} else {
						if (res != null) {
							String retMsg = res.getString("RETMSG");
							Message message = Message.obtain();
							message.what = GET_FINANCIAL_ERROR;
							message.obj = retMsg;
							handler.sendMessage(message);
						} else {
							handler.obtainMessage(GET_FINANCIAL_ERROR, new ResponseInfo().toString()).sendToTarget();
						}
					}
				} catch (Exception e) {
					LoggerUtil.exception(e) ;
					handler.obtainMessage(GET_FINANCIAL_ERROR, new ResponseInfo().toString()).sendToTarget();
				}

			}
		});
	}

}
