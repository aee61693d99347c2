/*
 * Runs one of two payee calls for AddPayeeActivity, chosen by action: 0 queries by the payee's
 * RECACCNAME under PETRRECQ, and 1 saves the payee under PEMBPESA. Any other action value sends
 * nothing. Replies go to activity.handler using PayeeHandler's codes: 0 carries the parsed list, 3
 * a successful save, 1 the save reply with code SSR0260, and 2 every other failure text. A thrown
 * exception becomes what 2 with a fixed text chosen by action.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

class PayeeRequestRunnable implements Runnable {

    final AddPayeeActivity activity;

    /**
     * Fixed at construction, so one instance always repeats the same call with the same payee.
     */
    private final int action;

    private final Pagee payee;

    PayeeRequestRunnable(AddPayeeActivity activity, int action, Pagee payee) {
        this.activity = activity;
        this.action = action;
        this.payee = payee;
    }

    @Override
    public void run() {
        try {
            final Gson gson = new Gson();
            if (action == 0) {
                // 根据收款人查询
                final JSONObject jsonRequest = new JSONObject();
                // The query sends only the name; QueryPayeeRunnable also sends QUERYFLD for the
                // same transaction.
                jsonRequest.put("RECACCNAME", payee.getRECACCNAME());
                JSONObject jsonResponse = FrameworkManager.request(jsonRequest,
                                    "PETRRECQ");
                if (jsonResponse != null && jsonResponse.getString(
                        "RETCODE").equals("AAAAAAA")) {
                    final String data = jsonResponse
                            .getString("resultList");
                    // The Type from PageeListTypeToken tells Gson which list element type to build
                    // from the resultList string.
                    final Type listType = new PageeListTypeToken(this).getType();
                    // clear() empties the old list object itself, so anything still holding that
                    // reference sees it empty; the newly parsed list is a separate object.
                    if (activity.payees != null) {
                        // 查询成功之后清空掉缓存的收款人信息
                        activity.payees.clear();
                    }
                    // The same list object is also sent as obj, and PayeeHandler's case 0 assigns
                    // it to activity.payees again.
                    activity.payees = gson.fromJson(data, listType);
                    final Message message = Message.obtain();
                    message.what = 0;
                    message.obj = activity.payees;
                    activity.handler.sendMessage(message);
                } else {
                    final String msg = jsonResponse.getString("RETMSG");
                    final Message message = Message.obtain();
                    message.what = 2;
                    message.obj = msg;
                    activity.handler.sendMessage(message);
                }
            } else if (1 == action) {
                // 添加或修改收款人
                final String data = gson.toJson(payee);
                final JSONObject jsonData = new JSONObject(data);
                final JSONObject jsonResponse = FrameworkManager.request(
                        jsonData, "PEMBPESA");
                if (jsonResponse != null && jsonResponse.getString(
                        "RETCODE").equals("AAAAAAA")) {
                    final Message message = Message.obtain();
                    message.what = 3;
                    // obj is the payee that was just saved, which lets the what-3 handler know
                    // which record succeeded.
                    message.obj = payee;
                    activity.handler.sendMessage(message);
                } else {
                    String faltMsg = jsonResponse
                            .getString("RETMSG");
                    final String errorCode = jsonResponse
                            .getString("RETCODE");
                    // Only SSR0260 maps to what 1, which makes PayeeHandler close the screen; any
                    // other code shows a toast and the screen stays open.
                    if (errorCode.equals("SSR0260")) {
                        final Message message = Message.obtain();
                        message.obj = faltMsg;
                        message.what = 1;
                        activity.handler.sendMessage(message);
                    } else {
                        final Message message = Message.obtain();
                        message.obj = faltMsg;
                        message.what = 2;
                        activity.handler.sendMessage(message);
                    }
                }
            }
        } catch (final Exception e) {
            LoggerUtil.exception(e);
            final Message message = Message.obtain();
            message.what = 2;
            // action 1 gets the save-failure text; every other action, in practice the query, gets
            // the query-failure text.
            message.obj = action == 1 ? "保存失败" : "查询失败";
            activity.handler.sendMessage(message);
        }
    }
}
