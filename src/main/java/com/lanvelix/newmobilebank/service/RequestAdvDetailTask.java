/*
 * Fetches the details for one advertisement id, started by AdvService.requestAdvDetail. It reports
 * to the Handler with message 33 carrying an AdvDetailInfo on success, or message 34 carrying the
 * ResponseInfo otherwise. It builds the detail path with AdvService.combinePath, where the banner
 * and full-screen detail tasks use AdvUtil.joinPath.
 */
package com.lanvelix.newmobilebank.service;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.newmobilebank.bean.AdvDetailInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RequestAdvDetailTask implements Runnable {
    private final Handler handler;
    private final String id;

    RequestAdvDetailTask(String id, Handler handler) {
        this.id = id;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Default payload for message 34 when a JSONException cuts the run short before
        // getResponseInfo returns.
        ResponseInfo info = new ResponseInfo();
        try {
            JSONObject param = new JSONObject();
            param.put("ID", id);
            param.put("IMAGETYPE", "1");
            param.put("IMAGSIZE", "1242*438");
            JSONObject responseJson = FrameworkManager.request(param, "PEPTMESI");
            LoggerUtil.debug("advService", ".............request result: " + responseJson);
            info = FrameworkManager.getResponseInfo(responseJson);
            // A reply that getResponseInfo marks as failed skips all field copying and goes
            // straight to message 34 with that ResponseInfo.
            if (info.isSuccsess()) {
                AdvDetailInfo advDetailInfo = new AdvDetailInfo();
                advDetailInfo.setTitle(responseJson.optString("TITLE"));
                advDetailInfo.setType(responseJson.optString("TYPE"));
                advDetailInfo.setValiditydate(responseJson.optString("VALIDITYDATE"));
                advDetailInfo.setInvaliditydate(responseJson.optString("INVALIDITYDATE"));
                advDetailInfo.setImagetitle(responseJson.optString("IMAGETITLE"));
                advDetailInfo.setSubjecturl(responseJson.optString("SUBJECTURL"));
                advDetailInfo.setHomepath(responseJson.optString("HOMEPATH"));
                advDetailInfo.setAbstractcontent(responseJson.optString("ABSTRACTCONTENT"));
                advDetailInfo.setContent(responseJson.optString("CONTENT"));
                // HOMEPATH is set before this line because combinePath appends it to DETAILPATH,
                // unless DETAILPATH already ends with it.
                advDetailInfo.setDetailpath(AdvService.combinePath(responseJson.optString("DETAILPATH"),
                        advDetailInfo.getHomepath()));
                Message msg = handler.obtainMessage();
                msg.obj = advDetailInfo;
                msg.what = 33;
                handler.sendMessage(msg);
                // Returning skips the failure message below.
                return;
            }
        } catch (JSONException e) {
            LoggerUtil.debug(e.getMessage());
        }
        handler.obtainMessage(34, info).sendToTarget();
    }

}
