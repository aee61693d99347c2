/*
 * Builds the add-overseas-payee request from the form fields of AddOverseasPayeeActivity, sends it
 * under transaction code PEABADRV and reports back through the activity's defaultHandler. A
 * successful reply posts what 0. A refused reply posts what 1 carrying RETMSG, and a thrown
 * exception posts what 1 with no obj, so the handler's what-1 branch must accept a null obj. Which
 * bank fields are sent depends on the label currently shown on messageTypeButton.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.HashMap;

import org.json.JSONObject;

class AddOverseasPayeeRunnable implements Runnable {

    final AddOverseasPayeeActivity activity;

    AddOverseasPayeeRunnable(AddOverseasPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 新增境外收款人
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("CSTNO", Parameters.userInfo.getCSTNO());
            // Only the payee name is upper-cased; the address, account number and other text go
            // exactly as typed.
            param.put("RECNM", activity.payeeNameEdit.getText().toString().toUpperCase());
            param.put("RECADDR", activity.payeeAddressEdit.getText().toString());
            param.put("RECACCNO", activity.payeeNoEdit.getText().toString());
            param.put("RECCNTCD", activity.countryValue);
            // The two label checks compare against different strings, so at most one matches: the
            // request carries either the bank address, name and country or the SWIFT code, and
            // carries neither group when the button shows some other label.
            if ("\u6536\u6b3e\u884c\u540d\u79f0\u5730\u5740".equals(activity.messageTypeButton.getText().toString())) {
                param.put("RBNKADDR", activity.bankAddressEdit.getText().toString());
                param.put("RBNKNM", activity.bankNameEdit.getText().toString());
                param.put("RBNKCNTCD", activity.bankCountryValue);
            }
            if ("\u6536\u6b3e\u884cSWIFT\u4ee3\u7801".equals(activity.messageTypeButton.getText().toString())) {
                param.put("SWIFTCODE", activity.swiftEdit.getText().toString());
            }
            param.put("RBNKOTHINF", activity.otherMessageEdit.getText().toString());
            // TRANFLAG is fixed to "1" here; UpdateOverseasPayeeRunnable builds the same request
            // without it.
            param.put("TRANFLAG", "1");
            JSONObject jsonRequest = ServiceRequestManager.getRequestData(param);
            final JSONObject jsonResponse = FrameworkManager.request(jsonRequest,
                    "PEABADRV");
            // Success needs both a non-null reply and RETCODE equal to "AAAAAAA"; a reply without
            // RETCODE makes getString throw, which ends in the catch below.
            if (jsonResponse != null && jsonResponse.getString("RETCODE").equals("AAAAAAA")) {
                // 新增成功
                activity.defaultHandler.sendEmptyMessage(0);
            } else {
                // A null reply reaches this branch too, and then the message's obj is null instead
                // of a server text.
                final String msg = jsonResponse != null ? jsonResponse.getString("RETMSG") : null;
                final Message message = Message.obtain();
                message.what = 1;
                message.obj = msg;
                activity.defaultHandler.sendMessage(message);
            }
        } catch (final Exception e) {
            LoggerUtil.exception(e);
            // Any exception, including one from reading an unset text field, is reported as the
            // same what 1 as a refused reply, but without text.
            activity.defaultHandler.sendEmptyMessage(1);
        }
    }
}
