/*
 * Sends a payee change request under the PEMBPESM code on a worker thread and reports the result
 * to ModifyPayeeActivity's defaultHandler. A RETCODE of AAAAAAA posts what=3. Other codes post
 * what=1 with the server's RETMSG. Failures post what=1 through sendError with the fixed text 修改失败
 * (modify failed).
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONObject;

class PayeeDetailRequestTask implements Runnable {
    private final JSONObject request;
    final ModifyPayeeActivity activity;

    PayeeDetailRequestTask(ModifyPayeeActivity activity, JSONObject request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            JSONObject response = FrameworkManager.request(this.request, "PEMBPESM");
            // A null response or any exception sends what=1.
            if(response == null) {
                sendError();
                return;
            }

            String retCode = response.getString("RETCODE");
            if(retCode.equals("AAAAAAA")) {
                Message message = Message.obtain();
                message.what = 3;
                // When no payee is selected, the what=3 message is still sent, with a null obj.
                if(this.activity.selectedPayee != null) {
                    message.obj = this.activity.selectedPayee.getRECACCNO_Show();
                }

                this.activity.defaultHandler.sendMessage(message);
            } else {
                // A missing RETMSG key throws here and falls through to sendError, so the user
                // still gets a message.
                Message message = this.activity.defaultHandler.obtainMessage();
                String retMsg = response.getString("RETMSG");
                message.what = 1;
                message.obj = retMsg;
                this.activity.defaultHandler.sendMessage(message);
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
            sendError();
        }

    }

    /**
     * Posts what=1 with the same fixed failure text every time, never the server's message.
     */
    private void sendError() {
        Message message = this.activity.defaultHandler.obtainMessage();
        message.what = 1;
        message.obj = "修改失败";
        this.activity.defaultHandler.sendMessage(message);
    }
}
