/*
 * Looks up the bank behind an account number on a worker thread and reports to AddBankCardActivity
 * through its defaultHandler. On the success code, the bank name and code are written into the
 * activity's shared bank object, which is created if absent, and then message 17 is sent. Any
 * other code sends message 34 carrying RETMSG. An empty account number, a null response or any
 * exception sends nothing, so the screen gets no reply.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.bean.Bank;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONObject;

/**
 *
 * 文件名称 : BankLookupTask.java<br>
 * 模块描述 : 银行卡查询<br>
 *
 */
class BankLookupTask implements Runnable {
	final AddBankCardActivity activity;
	private final String accountNo;

	BankLookupTask(AddBankCardActivity activity, String accountNo) {
        this.activity = activity;
        this.accountNo = accountNo;
	}

        @Override
        public void run() {
        	try {
    			if (!TextUtils.isEmpty(accountNo)) {
    				JSONObject requestData = new JSONObject().put("ACCNO", accountNo);
    				JSONObject response = FrameworkManager.request(requestData, "PEDBACTY");
    				if (response != null) {
    					String retCode = response.getString("RETCODE");
    					if (retCode.equals("AAAAAAA")) {
    						Message msg = Message.obtain();
    						msg.what = 17;
    						if (activity.bank == null) {
    							activity.bank = new Bank();
    						}
    						// These fields are filled before sendMessage, so the handler finds
    						// them set when it handles message 17.
    						activity.bank.setBankName(response.optString("BANKNAME"));
    						activity.bank.setBANKCODE(response.optString("BANKCODE"));
    						activity.defaultHandler.sendMessage(msg);
    					} else {
    						Message msg = Message.obtain();
    						msg.obj = response.getString("RETMSG");
    						msg.what = 34;
    						activity.defaultHandler.sendMessage(msg);
    					}
    				}
    			}
    		} catch (Exception e) {
    			LoggerUtil.exception(e);
    		}
        }

}
