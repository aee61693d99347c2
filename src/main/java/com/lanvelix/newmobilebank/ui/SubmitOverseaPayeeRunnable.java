/*
 * Builds an add-overseas-payee request from the fields of CGJRAddOverseaPayeeActivity and sends it
 * with PEABADRV. It reports to the activity's handler: message 0 on a matching RETCODE, and what 1
 * with the RETMSG text otherwise. Which bank fields are sent depends on the label shown on
 * messageTypeButton.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import java.util.HashMap;

import org.json.JSONObject;

class SubmitOverseaPayeeRunnable implements Runnable {
    final CGJRAddOverseaPayeeActivity activity;

    SubmitOverseaPayeeRunnable(CGJRAddOverseaPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("CSTNO", Parameters.userInfo.getCSTNO());
            // The payee name is upper-cased with the default locale. The other text fields are
            // sent as typed.
            hashMap.put("RECNM", activity.payeeNameEdit.getText().toString().toUpperCase());
            hashMap.put("RECADDR", activity.payeeAddressEdit.getText().toString());
            hashMap.put("RECACCNO", activity.payeeNoEdit.getText().toString());
            hashMap.put("RECCNTCD", activity.payeeCountryValue);
            
            // With the bank name-and-address label, the bank address, name and country code are
            // sent. With the SWIFT code label, only SWIFTCODE is sent. The two labels differ, so
            // at most one branch runs, and any other label adds neither.
            if ("收款行名称地址".equals(activity.messageTypeButton.getText().toString())) {
                hashMap.put("RBNKADDR", activity.bankAddressEdit.getText().toString());
                hashMap.put("RBNKNM", activity.bankNameEdit.getText().toString());
                hashMap.put("RBNKCNTCD", activity.bankCountryValue);
            }
            if ("收款行SWIFT代码".equals(activity.messageTypeButton.getText().toString())) {
                hashMap.put("SWIFTCODE", activity.swiftEdit.getText().toString());
            }
            
            // RBNKOTHINF and TRANFLAG "1" are sent in every case, whichever bank branch ran.
            hashMap.put("RBNKOTHINF", activity.bankOtherMessageEdit.getText().toString());
            hashMap.put("TRANFLAG", "1");
            
            JSONObject requestData = ServiceRequestManager.getRequestData(hashMap);
            JSONObject jsaResponseData = FrameworkManager.request(requestData, "PEABADRV");
            
            if (jsaResponseData != null && jsaResponseData.getString("RETCODE").equals("AAAAAAA")) {
                activity.defaultHandler.sendEmptyMessage(0);
            } else {
                // A null response gives what 1 with a null obj, the same as the exception path
                // below.
                String retMsg = jsaResponseData != null ? jsaResponseData.getString("RETMSG") : null;
                Message message = Message.obtain();
                message.what = 1;
                message.obj = retMsg;
                activity.defaultHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Errors are logged and reported as message 1 with no text.
            LoggerUtil.exception(e);
            activity.defaultHandler.sendEmptyMessage(1);
        }
    }
}
