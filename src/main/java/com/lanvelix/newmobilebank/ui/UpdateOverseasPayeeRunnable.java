/*
 * Builds the update-overseas-payee request from AddOverseasPayeeUpdateActivity and sends it under
 * PEABMDRV, following the same field rules as the add flow but without TRANFLAG. Success posts
 * what 0 to defaultHandler. A refusal posts what 1 with RETMSG, while a null reply or an exception
 * posts what 1 with a null obj.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.HashMap;

import org.json.JSONObject;

class UpdateOverseasPayeeRunnable implements Runnable {

    final AddOverseasPayeeUpdateActivity activity;

    UpdateOverseasPayeeRunnable(AddOverseasPayeeUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 更新境外收款人
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("CSTNO", Parameters.userInfo.getCSTNO());
            // Only the name is upper-cased before sending.
            param.put("RECNM", activity.nameEdit.getText().toString().toUpperCase());
            param.put("RECADDR", activity.addressEdit.getText().toString());
            // The account number is read from accountNoView, a shown value, rather than from an
            // edit field.
            param.put("RECACCNO", activity.accountNoView.getText().toString());
            param.put("RECCNTCD", activity.payeeCountryCode);
            // The labels differ, so at most one group is sent: the bank address, name and country,
            // or the SWIFT code, or neither for any other label.
            if ("\u6536\u6b3e\u884c\u540d\u79f0\u5730\u5740".equals(activity.messageTypeButton.getText().toString())) {
                param.put("RBNKADDR", activity.bankAddressEdit.getText().toString());
                param.put("RBNKNM", activity.bankNameEdit.getText().toString());
                param.put("RBNKCNTCD", activity.bankCountryCode);
            }
            if ("\u6536\u6b3e\u884cSWIFT\u4ee3\u7801".equals(activity.messageTypeButton.getText().toString())) {
                param.put("SWIFTCODE", activity.swiftEdit.getText().toString());
            }
            param.put("RBNKOTHINF", activity.otherMessageEdit.getText().toString());
            JSONObject jsonRequest = ServiceRequestManager.getRequestData(param);
            final JSONObject jsonResponse = FrameworkManager.request(jsonRequest,
                    "PEABMDRV");
            // Success needs a non-null reply whose RETCODE equals "AAAAAAA"; a missing RETCODE
            // throws into the catch.
            if (jsonResponse != null && jsonResponse.getString("RETCODE").equals("AAAAAAA")) {
                // 更新成功
                activity.defaultHandler.sendEmptyMessage(0);
            } else {
                // When the reply is null, obj is null rather than a server text.
                final String msg = jsonResponse != null ? jsonResponse.getString("RETMSG") : null;
                final Message message = Message.obtain();
                message.what = 1;
                message.obj = msg;
                activity.defaultHandler.sendMessage(message);
            }
        } catch (final Exception e) {
            LoggerUtil.exception(e);
            // An exception is reported as the same what 1 as a refusal, but without text.
            activity.defaultHandler.sendEmptyMessage(1);
        }
    }
}
