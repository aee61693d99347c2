/*
 * Queries payees by the name typed into ModifyPayeeActivity's nameEdit, under the PETRRECQ code,
 * from a worker thread. On AAAAAAA, Gson parses the resultList string into a list of Pagee. The
 * list is stored straight on the activity's payees field before what=2 is sent, so the handler
 * reads the new list. Other codes post what=1 with RETMSG.
 */
package com.lanvelix.newmobilebank.ui;

import android.os.Message;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

class PayeeListRequestTask implements Runnable {
    final ModifyPayeeActivity activity;

    PayeeListRequestTask(ModifyPayeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject request = (new JSONObject()).put("RECACCNAME", this.activity.nameEdit.getText().toString());
            JSONObject response = FrameworkManager.request(request, "PETRRECQ");
            // A null response ends the task silently and an exception below is only logged; in
            // neither case does a message reach the handler.
            if(response == null) {
                return;
            }

            String retCode = response.getString("RETCODE");
            if(retCode.equals("AAAAAAA")) {
                String resultList = response.getString("resultList");
                Gson gson = new Gson();
                Type type = new PayeeListTypeToken(this).getType();
                this.activity.payees = (ArrayList)gson.fromJson(resultList, type);
                this.activity.defaultHandler.sendEmptyMessage(2);
            } else {
                Message message = Message.obtain();
                message.obj = response.getString("RETMSG");
                message.what = 1;
                this.activity.defaultHandler.sendMessage(message);
            }
        } catch (Exception e) {
            LoggerUtil.exception(e);
        }

    }
}
