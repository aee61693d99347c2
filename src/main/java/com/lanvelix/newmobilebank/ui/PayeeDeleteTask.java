/*
 * Deletes one payee, identified only by its RECACCNO, under service code "PEMBPESD" and reports
 * the result to PayeeManagementActivity's defaultHandler. On RETCODE "AAAAAAA" it sends what 1
 * carrying the deleted Pagee, so the handler knows which entry went. Otherwise it sends what 2
 * carrying a message string: the server's RETMSG for a rejection, or a fixed failure text from
 * sendError. A null pagee throws inside the try, so it also ends in sendError.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONObject;

class PayeeDeleteTask implements Runnable {
    private final Pagee             pagee;

    private final PayeeManagementActivity activity;

    PayeeDeleteTask(PayeeManagementActivity activity, Pagee pagee) {
        this.activity = activity;
        this.pagee = pagee;
    }

    @Override
    public void run() {
        try {
            JSONObject body = new JSONObject();
            body.put("RECACCNO", pagee.getRECACCNO());
            
            JSONObject response = FrameworkManager.request(body, "PEMBPESD");

            // A null response or any exception posts 2.
            if (response != null) {
                if (response.getString("RETCODE").equals("AAAAAAA")) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = pagee;
                    activity.defaultHandler.sendMessage(msg);
                } else {
                    // A missing RETMSG throws here, and the catch then posts the fixed text
                    // instead.
                    String ret = response.getString("RETMSG");
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = ret;
                    activity.defaultHandler.sendMessage(msg);
                }
            } else {
                sendError();
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
            sendError();
        }
    }

    /**
     * Posts what 2 with a fixed failure text. This is the same what code as a server rejection, so
     * the handler can tell the two apart only by the text in obj.
     */
    private void sendError() {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = "删除失败";
        activity.defaultHandler.sendMessage(msg);
    }
}
