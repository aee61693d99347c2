/*
 * Deletes the other-bank account held in AddBankCardActivity.payee by sending only its RECACCNO
 * under PEMBPESD, then reports to defaultHandler. Success posts what 1; every failure posts what
 * 3, carrying either the server's RETMSG or a fixed failure text.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONObject;

class DeleteBankCardRunnable implements Runnable {

    final AddBankCardActivity activity;

    DeleteBankCardRunnable(final AddBankCardActivity activity) {
        this.activity = activity;
    }

    /**
     * 完成删除他行账户信息操作
     */
    @Override
    public void run() {
        try {
            final JSONObject jsonRequest = new JSONObject();
            // payee must be set before run; if it is null, the call throws and the catch sends the
            // what-3 failure.
            final String recAccNo = activity.payee.getRECACCNO();
            jsonRequest.put("RECACCNO", recAccNo);
            final JSONObject jsonResponse = FrameworkManager.request(jsonRequest,
                    "PEMBPESD");
            // A null response or any exception sends what 3 to the handler.
            if (jsonResponse != null) {
                // A reply that lacks RETCODE throws here and is reported through the catch as the
                // fixed failure text.
                final boolean success = jsonResponse.getString("RETCODE")
                        .equals("AAAAAAA");
                if (success) {
                    activity.defaultHandler.sendEmptyMessage(1);
                } else {
                    final String msg = jsonResponse.getString("RETMSG");
                    final Message message = Message.obtain();
                    message.what = 3;
                    message.obj = msg;
                    activity.defaultHandler.sendMessage(message);
                }
            } else {
                // A null reply gets the same local text as an exception, so the handler cannot
                // tell these two cases apart.
                sendError("删除失败");
            }
        } catch (final Exception e) {
            LoggerUtil.exception(e);
            sendError("删除失败");
        }
    }

    /**
     * Builds the same what-3 shape as the RETMSG branch, so the handler shows server and local
     * failures the same way; only the text differs.
     */
    private void sendError(final String msg) {
        final Message message = Message.obtain();
        message.what = 3;
        message.obj = msg;
        activity.defaultHandler.sendMessage(message);
    }
}
