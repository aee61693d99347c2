/*
 * Runs a card-info query for an account number and customer name, then posts the whole JSON
 * response to AddBankCardActivity's defaultHandler. It sends what 67 when RETCODE is "AAAAAAA" and
 * what 136 for any other code. An empty account number, a null response or an exception posts
 * nothing, so the screen gets no message in those cases. Exceptions are only logged.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONObject;

class AddBankCardQueryTask implements Runnable {
    private final String        accountNo;

    private final String        customerName;

    private final AddBankCardActivity activity;

    AddBankCardQueryTask(AddBankCardActivity activity, String accountNo,
            String customerName) {
        this.activity = activity;
        this.accountNo = accountNo;
        this.customerName = customerName;
    }

    @Override
    public void run() {
        try {

            // TextUtils.isEmpty treats null and "" the same, so either one skips the request
            // entirely.
            if (!TextUtils.isEmpty(accountNo)) {
                JSONObject queryCardInfoRequestXmlStr = null;

                queryCardInfoRequestXmlStr = new JSONObject().put("RELACCNO",
                        accountNo).put("RELCSTNAME", customerName);
                // The request goes out under service code "PEFACUIF". A null result leaves the
                // screen without any message.
                JSONObject queryCardInfoResponseObj = FrameworkManager.request(
                        queryCardInfoRequestXmlStr, "PEFACUIF");
                if (queryCardInfoResponseObj != null) {

                    // getString throws JSONException when RETCODE is absent. That lands in the
                    // catch below, so nothing is posted.
                    if (queryCardInfoResponseObj.getString("RETCODE").equals(
                            "AAAAAAA")) {
                        Message msg = Message.obtain();
                        msg.what = 67;
                        msg.obj = queryCardInfoResponseObj;
                        activity.defaultHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.obj = queryCardInfoResponseObj;
                        msg.what = 136;
                        activity.defaultHandler.sendMessage(msg);
                    }
                }
            }

        } catch (Exception e) {
            LoggerUtil.exception(e);
        }
    }
}
