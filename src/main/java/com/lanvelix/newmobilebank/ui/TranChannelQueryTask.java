package com.lanvelix.newmobilebank.ui;

import android.os.Message;
import android.text.TextUtils;

import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a PEMBDQCQ request with an empty body and reports through activity.defaultHandler. what 0
 * carries the parsed channel list and what 1 the server's RETMSG text.
 */
class TranChannelQueryTask implements Runnable {

    final DetailsQueryResultActivity activity;

    TranChannelQueryTask(DetailsQueryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = new JSONObject();
        JSONObject response = FrameworkManager.request(request, "PEMBDQCQ");
        // A null response sends no message at all.
        if (response != null) {
            try {
                // getString throws if tranChanlList is missing. That ends in the catch below,
                // which reports what 1.
                String tranChanlList = response.getString("tranChanlList");
                if (!TextUtils.isEmpty(tranChanlList)) {
                    // Parses the list with the generic type captured by TranChannelListType.
                    List<Map<String, String>> list = new Gson().fromJson(tranChanlList,
                            new TranChannelListType(this).getType());
                    Message msg = activity.defaultHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = list;
                    activity.defaultHandler.sendMessage(msg);

                } else {
                    String msg_ = response.getString("RETMSG");
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = msg_;
                    activity.defaultHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                LoggerUtil.exception(e);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response.optString("RETMSG");
                activity.defaultHandler.sendMessage(msg);

            }
        }

    }
}
