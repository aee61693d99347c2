/*
 * Queries payees whose name matches the text in nameEdit, with activity.payeeType sent as
 * QUERYFLD, under PETRRECQ. On success it stores the parsed list in activity.payees and posts the
 * same list as what 0 for PayeeHandler; a refusal posts what 2 with RETMSG.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

class QueryPayeeRunnable implements Runnable {
    final AddPayeeActivity activity;

    QueryPayeeRunnable(AddPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            final String accName = activity.nameEdit.getText().toString();
            JSONObject jsonResponse = null;
            // An empty name sends no request and no message, so the handler's list stays as it
            // was.
            if (!TextUtils.isEmpty(accName)) {
                final JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("RECACCNAME", accName);
                jsonRequest.put("QUERYFLD", activity.payeeType);
                jsonResponse = FrameworkManager.request(jsonRequest, "PETRRECQ");
                // A null reply ends the call without any message.
                if (jsonResponse != null) {
                    final boolean success = jsonResponse.getString("RETCODE").equals("AAAAAAA");
                    if (success) {
                        final String data = jsonResponse.getString("resultList");
                        final Gson gson = new Gson();
                        final Type listType = new PayeeListTypeToken4(this).getType();
                        // The list is assigned here and the same object travels in obj, so the
                        // handler's case 0 reassigns an identical reference.
                        activity.payees = gson.fromJson(data, listType);
                        final Message message = Message.obtain();
                        message.obj = activity.payees;
                        message.what = 0;
                        activity.handler.sendMessage(message);
                    } else {
                        final Message message = Message.obtain();
                        final String msg = jsonResponse.getString("RETMSG");
                        message.obj = msg;
                        message.what = 2;
                        activity.handler.sendMessage(message);
                    }
                }
            }
        } catch (final Exception e) {
            // Exceptions are only logged, so the handler gets no failure message for them.
            LoggerUtil.exception(e);
        }
    }
}
