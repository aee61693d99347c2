/*
 * Looks up a payee's account number on a worker thread and reports the result to
 * ModifyPayeeActivity's defaultHandler. The payee's RECACCNO is sent as accNO under the FOGETACC
 * code. A RETCODE of AAAAAAA posts what=4 carrying the returned accNO; any other code posts what=1
 * carrying RETMSG.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONObject;

class AccountNumberRequestTask implements Runnable {
    private final Pagee payee;
    final ModifyPayeeActivity activity;

    AccountNumberRequestTask(ModifyPayeeActivity activity, Pagee payee) {
        this.activity = activity;
        this.payee = payee;
    }

    @Override
    public void run() {
        try {
            JSONObject request = (new JSONObject()).put("accNO", this.payee.getRECACCNO());
            JSONObject response = FrameworkManager.request(request, "FOGETACC");
            // A null response ends the task with no message, so the handler hears nothing.
            if(response == null) {
                return;
            }

            String retCode = response.getString("RETCODE");
            if(retCode.equals("AAAAAAA")) {
                String accountNo = response.getString("accNO");
                Message message = Message.obtain();
                message.obj = accountNo;
                message.what = 4;
                this.activity.defaultHandler.sendMessage(message);
            } else {
                Message errorMessage = Message.obtain();
                errorMessage.obj = response.getString("RETMSG");
                errorMessage.what = 1;
                this.activity.defaultHandler.sendMessage(errorMessage);
            }
        } catch (Exception e) {
            // Exceptions are only logged and post no message, including a JSONException from a
            // missing RETCODE, accNO or RETMSG key.
            LoggerUtil.exception(e);
        }

    }
}
